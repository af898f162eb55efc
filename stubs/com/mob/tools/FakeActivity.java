/*
 * Stand-in for the SDKs' page (com.mob.tools.FakeActivity): a screen's logic without an Activity
 * of its own. show opens the Activity the intent names, MobUIShell, which hosts the page and hands
 * it its lifecycle calls; getContext is that Activity.
 */
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import java.util.HashMap;

public class FakeActivity {

    private static final String EXTRA_PAGE = "com.mob.tools.page";
    private static final HashMap<String, FakeActivity> WAITING = new HashMap<>();

    private Activity activity;

    /** Opens the shell named by the intent to host this page. */
    public void show(Context context, Intent intent) {
        String key = Integer.toHexString(System.identityHashCode(this));
        synchronized (WAITING) {
            WAITING.put(key, this);
        }
        intent.putExtra(EXTRA_PAGE, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page that the shell opened by this intent hosts. */
    static FakeActivity take(Intent intent) {
        synchronized (WAITING) {
            return WAITING.remove(intent.getStringExtra(EXTRA_PAGE));
        }
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called before the shell starts another activity, with the intent still open to change. */
    public void beforeStartActivityForResult(Intent intent, int requestCode, Bundle options) {
    }

    public void requestSensorLandscapeOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void requestSensorPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /** Closes the shell. */
    public void finish() {
        activity.finish();
    }
}
