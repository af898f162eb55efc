/*
 * Stand-in for ShareSDK's store of a platform's signed-in account, kept in the app's settings
 * (one SharedPreferences file per platform) until the account is removed.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private final SharedPreferences sp;

    PlatformDb(Context context, String platformName) {
        sp = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return sp.getString(key, null);
    }

    void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    void removeAccount() {
        sp.edit().clear().apply();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
