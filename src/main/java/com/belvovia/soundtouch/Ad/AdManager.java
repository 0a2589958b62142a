package com.belvovia.soundtouch.Ad;

import android.app.Activity;
import android.util.Log;

import com.belvovia.soundtouch.Ad.CSJ.CSJRewardAdLisener;

/**
 * Fetches the CSJ ads. The ad SDK is a stand-in that serves no ad: nothing is shown and no reward is
 * ever given.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    public AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    /**
     * 插屏广告
     */
    public void fetchCsjInteractionExpressAd(Activity activity) {
        Log.i(TAG, "no interaction ad");
    }

    /**
     * 激励视频: the listener hears only of a reward, and there is none without an ad.
     */
    public void fetchCsjRewardAD(Activity activity, CSJRewardAdLisener listener) {
        Log.i(TAG, "no reward ad");
    }
}
