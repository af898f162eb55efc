package com.caltatra.applib.base;

import android.app.Application;

import com.caltatra.applib.utils.SpUtils;

/**
 * Holds the application for UIUtil.getContext, opens the default SpUtils file, then lets the app
 * set itself up in initConfig.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.initialize(null);
        initConfig();
    }

    protected abstract void initConfig();
}
