/*
 * Stand-in for the billing SDK's logger (com.mob.paysdk.utils): errors go to the Android log
 * under the SDK's tag.
 */
package com.mob.paysdk.utils;

import android.util.Log;

import com.mob.paysdk.PaySDK;

public class SdkLogger {

    private static SdkLogger instance;

    public static void init() {
        instance = new SdkLogger();
    }

    public static SdkLogger getInstance() {
        return instance;
    }

    public void e(Throwable t) {
        Log.e(PaySDK.getSdkTag(), Log.getStackTraceString(t));
    }
}
