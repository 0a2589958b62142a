/*
 * Base activity for a splash screen that owns an AdSplash and forwards its lifecycle and
 * permission results to it. The AdSplash is created in onCreate, so fetchSplashAD works only after
 * super.onCreate has run.
 */
package com.belvovia.soundtouch.Ad.GDT.splashAd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belvovia.soundtouch.Ad.BaseADActivity;

public class AdSplashCompatActivity extends BaseADActivity {

    private AdSplash _ad_splash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _ad_splash = new AdSplash();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Passes this activity along so AdSplash can show a toast, open settings or finish it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        _ad_splash.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for Home and Back consumes those keys so they do not leave the splash
        // screen; other keys fall through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:    //Home 键
            case KeyEvent.KEYCODE_BACK:    //返回键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void fetchSplashAD(ViewGroup ad_container, int fetch_delay, MySplashAdLisener myAdLisener) {
        _ad_splash.fetchSplashAD(this, ad_container, fetch_delay, myAdLisener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume keeps AdSplash's flag in step with the foreground state.
        _ad_splash.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        _ad_splash.onResume();
    }
}
