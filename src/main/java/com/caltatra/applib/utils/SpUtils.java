/*
 * Offers static reads and writes to one SharedPreferences file. The file name comes from
 * initialize, which must run before the first access, since initPrefPreferences caches the
 * instance opened under the name set at that moment. The context is taken from UIUtil.getContext
 * when the class loads. All writes use commit, so each one completes synchronously before the call
 * returns.
 */
package com.caltatra.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SpUtils {

    private static Context context;

    private static String IM_CONFIG;

    private static final String DEFAULE_NAME = "config";

    private static SharedPreferences sp;

    static {
        context = UIUtil.getContext();
    }

    public static void initialize(String name) {
        // A null or empty name falls back to "config". Once preferences have been opened, changing
        // the name has no effect.
        IM_CONFIG = AppUtils.isEmpty(name) ? DEFAULE_NAME : name;
    }

    /**
     * 初始化SP储存
     */
    public static SharedPreferences initPrefPreferences() {
        // Created lazily and then reused, so a later initialize call never switches files.
        if (sp == null) {
            sp = context.getSharedPreferences(IM_CONFIG, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 保存配置,仅限int,String,Boolean,Long,Float数据类型
     */
    public static void saveConfig(String key, Object obj) {
        // A null obj throws NullPointerException here. An empty string is skipped entirely:
        // saveConfig("k", "") leaves any old value of "k" unchanged.
        if (!TextUtils.isEmpty(obj.toString())) {
            SharedPreferences.Editor editor = initPrefPreferences().edit();
            // Only Integer, String, Boolean, Long and Float are stored; any other type, such as
            // Double, throws before commit.
            if (obj instanceof Integer)
                editor.putInt(key, (Integer) obj);
            else if (obj instanceof String)
                editor.putString(key, (String) obj);
            else if (obj instanceof Boolean)
                editor.putBoolean(key, (Boolean) obj);
            else if (obj instanceof Long)
                editor.putLong(key, (Long) obj);
            else if (obj instanceof Float)
                editor.putFloat(key, (Float) obj);
            else
                throw new RuntimeException("保存配置的类型出错");
            editor.commit();
        }
    }

    /**
     * 获取
     */
    public static String getStringConfig(String key, String defaultValue) {
        return initPrefPreferences().getString(key, defaultValue);
    }

    public static int getIntConfig(String key, int defaultValue) {
        return initPrefPreferences().getInt(key, defaultValue);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return initPrefPreferences().getBoolean(key, defaultValue);
    }

    public static void cleanAllCache() {
        SharedPreferences.Editor editor = initPrefPreferences().edit();
        editor.clear();
        editor.commit();
    }

    public static void clearStringCache(String key) {
        SharedPreferences.Editor editor = initPrefPreferences().edit();
        // SharedPreferences treats putString with null as removing the key, so getStringConfig
        // then returns the given default.
        editor.putString(key, null);
        editor.commit();
    }

    public static void clearIntCache(String key) {
        SharedPreferences.Editor editor = initPrefPreferences().edit();
        // This stores 0 instead of removing the key, so getIntConfig returns 0 afterwards, not the
        // caller's default.
        editor.putInt(key, 0);
        editor.commit();
    }

    public static void clearBoolenCache(String key) {
        SharedPreferences.Editor editor = initPrefPreferences().edit();
        // This stores false instead of removing the key, so getBooleanConfig returns false even
        // when the caller's default is true.
        editor.putBoolean(key, false);
        editor.commit();
    }


}
