/*
 * Shows a two-button AlertDialog with title as its message. Only the sure button calls
 * DialogCallBack.exectEvent; the cancel button has a null listener, so it only dismisses the
 * dialog.
 */
package com.zm.wtb.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A confirm dialog: the sure button runs the callback, the other one only closes it.
 */
public class DialogIosUtils {

    public void showDialog(Context context, String title, String sure, String cancel, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the sure button's click; the AlertDialog dismisses itself as its
                        // buttons do.
                        callBack.exectEvent();
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    public interface DialogCallBack {
        void exectEvent();
    }
}
