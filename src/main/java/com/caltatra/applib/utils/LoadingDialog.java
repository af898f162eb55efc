/*
 * Wraps an Android Dialog built from the dialog_loading layout with DialogStyle and no title bar.
 * NetLinker shows it when a request starts and dismisses it when the result arrives or the request
 * is detached.
 */
package com.caltatra.applib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.caltatra.applib.R;

public class LoadingDialog {

    private Context mContext;
    private Dialog loadDialog;

    public LoadingDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        View rootView = View.inflate(mContext, R.layout.dialog_loading, null);
        loadDialog = new Dialog(mContext, R.style.DialogStyle);
        // requestFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        loadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(rootView);
    }

    public void setCancel(boolean cancel) {
        if (loadDialog != null) {
            loadDialog.setCancelable(cancel);
        }
    }

    public void show() {
        if (loadDialog != null) {
            loadDialog.show();
        }
    }

    public void dismiss() {
        // The dialog is dismissed only while it is showing, so repeated calls, such as one on
        // result and one on detach, do nothing after the first.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

}
