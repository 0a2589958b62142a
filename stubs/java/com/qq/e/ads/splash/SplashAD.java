/*
 * Stand-in for the GDT ad SDK's SplashAD (com.qq.e.ads.splash, not served): there is no ad, so
 * fetchAndShowIn answers onNoAD and the splash moves on.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener mListener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        mListener.onNoAD(new AdError(5004, "no ad"));
    }
}
