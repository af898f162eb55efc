/*
 * Stand-in for the sign-in, share and billing SDKs' common entry (com.mob.MobSDK): keeps the
 * application context that they work in.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
