/*
 * Fetches and shows a splash ad in a given container and tells the host, through
 * MySplashAdLisener, when it may move on. fetchSplashAD stores the container, delay and listener
 * and goes straight to showAds. The SDK then calls back onADDismissed or onNoAD, and both funnel
 * into next(). next() shares the _b_jump flag with onPause and onResume, so the host is only told
 * to proceed while the activity is in the foreground.
 */
package com.belvovia.soundtouch.Ad.GDT.splashAd;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvovia.soundtouch.Ad.GDT.ADConfigGDT;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdSplash implements SplashADListener {

    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Starts false; the first onResume sets it, so a later dismissal notifies the listener at
     * once.
     */
    private boolean _b_jump = false;
    private int _get_ad_count = 0;//获取广告计数

    private MySplashAdLisener _my_splash_ad_listener;
    private ViewGroup _ad_container;
    private View _ad_skip_container;
    private String _app_id;
    private String _pos_id;
    private int _fetch_delay;
    private static final String TAG = "gdt_ad";

    //回调接口
    @Override
    public void onADDismissed() {
        Log.i(TAG, "广告关闭");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "fun : onNoAD" + "  AdError :" + adError);
        next();
    }

    @Override
    public void onADPresent() {
        Log.i(TAG, "广告展示成功");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "广告被点击");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "广告被曝光");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    /**
     * Clearing the flag means a dismissal while paused only sets the mark, and the notification
     * waits for onResume.
     */
    public void onPause() {
        _b_jump = false;
    }

    /**
     * Example: the activity pauses, the ad is dismissed and next() sets the flag. Back in onResume
     * the flag is true, so next() notifies the listener, then the flag is set again.
     */
    public void onResume() {
        if (_b_jump) next();
        _b_jump = true;
    }

    public void fetchSplashAD(final AppCompatActivity activity, ViewGroup ad_container,
                              int fetch_delay, MySplashAdLisener myAdLisener) {
        _my_splash_ad_listener = myAdLisener;
        _ad_container = ad_container;
        _app_id = ADConfigGDT.GDT_APP_ID;
        _pos_id = ADConfigGDT.SPLASH_POS_ID;
        _fetch_delay = fetch_delay;

        checkAndRequestPermission(activity);
    }

    private void showAds(AppCompatActivity activity) {
        // The stored fetch delay is passed unchanged to the SDK constructor.
        SplashAD sad = new SplashAD(activity, _pos_id, this, _fetch_delay);
        sad.fetchAndShowIn(_ad_container);
    }

    private void checkAndRequestPermission(final AppCompatActivity activity) {
        showAds(activity);
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, AppCompatActivity activity) {
        // Any request code other than 1024 also takes the else branch, even if every permission
        // was granted.
        if (requestCode == 1024 && hasAllPermissionsGranted(
                grantResults)) {
            showAds(activity);
        } else {
            Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_SHORT).show();
            // Opens this app's system settings page and then closes the activity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // 第一次调用只做标记，第二次才通知继续
    private void next() {
        // Needs the listener set by fetchSplashAD; otherwise this throws
        // NullPointerException on the second call.
        if (_b_jump)
            _my_splash_ad_listener.splashANext();
        else
            _b_jump = true;
    }
}
