/*
 * Requests a unified interstitial ad as soon as it is constructed and shows it the moment the SDK
 * reports it received. The constructor sets video options before loadAD, and the SDK then calls
 * onADReceive or onNoAD on this object. destroy() lets the host release the ad. getVideoPlayPolicy
 * is a static helper that turns an auto-play setting plus the current Wi-Fi state into the play
 * policy passed to the SDK.
 */
package com.belvovia.soundtouch.Ad.GDT;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class ADUnifiedInterstitial implements UnifiedInterstitialADListener,UnifiedInterstitialMediaListener {

    private  static  final String TAG = "ADUnifiedInterstitial";
    private UnifiedInterstitialAD iad;

    public ADUnifiedInterstitial(Activity activity) {
        iad = new UnifiedInterstitialAD(activity,
                ADConfigGDT.UnifiedInterstitialAD_ID, this);
        Log.i(TAG," 插屏iad== " +iad);
        // Options must be set before loadAD so that the request uses them.
        setVideoOption(activity);
        //加载广告
        iad.loadAD();

    }

    private void showAD(){
        if (iad!= null) {
            iad.show();
        }else {
            Log.i(TAG,"请加载插屏广告后重试 ");
        }
    }
    public void destroy() {
        if (iad!= null) {
            iad.destroy();
        }
    }
    @Override
    public void onADReceive() {
        Log.i(TAG,"ADReceived ");
        // The media listener is attached before show so video callbacks are wired up by the time
        // playback can begin.
        if (iad.getAdPatternType() == 2) {
            iad.setMediaListener(this);
        }

        // 广告加载成功后直接展示
        iad.show();
    }

    @Override
    public void onVideoCached() {
        Log.i(TAG,"VideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d(TAG, "ChaPing_onNoAD: "+error);
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError adError) {

    }

    /**
     * 设置视频插屏的选项、最大视频时长和播放策略
     */
    private void setVideoOption(Context context) {
        // Builder defaults are used, and the same option's auto-play policy feeds
        // getVideoPlayPolicy so the two settings agree.
        VideoOption option = new VideoOption.Builder().build();

        iad.setVideoOption(option);
        iad.setMaxVideoDuration(10000);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(),
                context));
    }

    /**
     * 根据自动播放策略和当前网络得到视频播放策略
     *
     * @param autoPlayPolicy 视频自动播放策略
     * @param context        context
     * @return 1：自动播放，2：仅在 WIFI 已连接时的策略 0 之外返回，0：未知
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // Worked cases: 1 returns 1, and 2 returns 2. 0 returns 1 when Wi-Fi is connected and 2
        // otherwise. Any other value, such as 3, returns 0.
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result here is treated the same as a disconnected Wi-Fi network, giving 2.
            NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 仅在 WIFI 已连接时自动播放
            return networkInfo != null && networkInfo.isConnected() ? 1 : 2;
        } else if (autoPlayPolicy == 2) {
            return 2;
        } else {
            return 0;
        }
    }




}
