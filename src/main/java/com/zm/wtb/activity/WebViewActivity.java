/*
 * Shows in a WebView the page whose URL arrives in the "webViewUrl" intent extra, read during
 * initData.
 */
package com.zm.wtb.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zm.wtb.R;

public class WebViewActivity extends WtbBaseActivity {

    private WebView webView;
    private String strUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.act_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webView_act_webView);
    }

    @Override
    protected void initData() {
        super.initData();
        strUrl = getIntent().getStringExtra("webViewUrl");
        loadView();
    }

    public void loadView() {
        webView.loadUrl(strUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
