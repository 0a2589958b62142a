package com.belvovia.soundtouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.belvovia.soundtouch.R;

public class WebViewActivity extends BaseUiActivity {

    @BindView(R.id.webView)
    WebView webView;
     public String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        navigationBar.setTitleText(getIntent().getStringExtra("title"));
        navigationBar.addTopRightDrawableView(R.drawable.ic_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorial();
            }
        });
        url = getIntent().getStringExtra("url");
        webView.canGoBack();

        webView.loadUrl(url);
        //设置Web视图
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        //设置WebChromeClient类
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes BACK while history remains, so repeated presses step back one page at a time
        // before the activity itself handles the key.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void openTutorial() {
        Intent intent = new Intent(this, StringListActivity.class);
        intent.putExtra("title", "变声教程");
        startActivity(intent);

    }


    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String requestUrl = request.getUrl().toString();
                if(requestUrl.startsWith("baidumap://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(requestUrl);
                return true;
            } catch(Exception e) {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("WebView", "开始访问网页");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("WebView", "访问网页结束");
        }
    }


    //继承WebChromeClient类
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Sets the activity's own title from each page's title as the page reports it.
            setTitle(title);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web;
    }

}
