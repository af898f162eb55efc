package com.zm.wtb.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

/**
 * A dialog that shows a rules page under its title.
 */
public class DialogRule {

    private Context mContext;
    private String title;

    public DialogRule(Context context) {
        this.mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Loads the page and shows the dialog.
     */
    public void setUrl(String url) {
        WebView webView = new WebView(mContext);
        webView.loadUrl(url);
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton("知道了", null)
                .show();
    }
}
