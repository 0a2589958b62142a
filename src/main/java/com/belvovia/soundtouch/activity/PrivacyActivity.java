/*
 * Shows the privacy policy page, loaded from a fixed remote URL into the WebView found under the
 * text id, beneath a fixed title.
 */
package com.belvovia.soundtouch.activity;

import android.webkit.WebView;

import com.belvovia.soundtouch.R;

/**
 * 隐私协议
 */
public class PrivacyActivity extends BaseUiActivity {

    @Override
    public void initView() {
        navigationBar.setTitleText("隐私协议");
        WebView webView = findViewById(R.id.text);
        webView.loadUrl("http://app.example:3000/voicebag/policy");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_privacy;
    }

}
