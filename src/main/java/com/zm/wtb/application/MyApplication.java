/*
 * Application subclass that starts Bugly crash reporting with debug output on and initializes
 * MobSDK on creation, and installs MultiDex while the base context is attached; initConfig does
 * nothing.
 */
package com.zm.wtb.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.caltatra.applib.base.BaseApplication;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        MobSDK.init(this);
    }
    @Override
    protected void initConfig() {

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
