/*
 * Loads the page named by the "url" extra in a WebView and sets the header title from the
 * "privateRule" extra: privacy policy when it is true, user agreement when it is false. Tapping
 * the back image finishes the activity. The settings turn on JavaScript, zoom with built-in
 * controls, and wide-viewport overview scaling.
 */
package com.belvovia.soundtouch.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvovia.soundtouch.R;

public class WebActivity extends AppCompatActivity {
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_NAME = "KEY_NAME";

    private static final String TAG = "WebActivity";
    private WebView webView;
    TextView title;
    private String url;
    boolean priveteRule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ImageView ll_fanhui = findViewById(R.id.ll_fanhui);
        ll_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }


    public void initView() {
        webView = findViewById(R.id.webView);
        ImageView ll_fanhui = findViewById(R.id.ll_fanhui);
        ll_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient makes links load inside this WebView instead of being handed to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode loads pages zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        title = findViewById(R.id.ystitle);
        url = getIntent().getStringExtra("url");
        Log.i(TAG, "url =" + url);
        // Defaults to true, so a caller that omits the extra gets the privacy-policy title.
        priveteRule = getIntent().getBooleanExtra("privateRule", true);
        Log.i(TAG, "priveteRule = " + priveteRule);
        webView.loadUrl(url);
        title.setText(priveteRule?"隐私政策":"用户协议");


    }


}
