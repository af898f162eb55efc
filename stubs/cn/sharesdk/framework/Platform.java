/*
 * Stand-in for a ShareSDK platform (cn.sharesdk.framework.Platform): authorize signs in at once
 * with a stand-in account of that platform on this device, keeps it in the PlatformDb and answers
 * the listener's onComplete with it. The user id is derived from the platform name and the
 * device's id, so it is the same on every sign-in.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final Context context;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
        db = new PlatformDb(context, getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = UUID.nameUUIDFromBytes((getName() + "/" + deviceId).getBytes())
                .toString().replace("-", "");
        HashMap<String, Object> res = new HashMap<>();
        res.put("userID", userId);
        // The union id spans the apps of one maker; with one app it is the user id.
        res.put("unionid", userId);
        res.put("nickname", getName() + "用户");
        res.put("icon", "android.resource://android/drawable/sym_def_app_icon");
        res.put("gender", "m");
        for (String key : res.keySet()) {
            db.put(key, (String) res.get(key));
        }
        listener.onComplete(this, ACTION_AUTHORIZING, res);
    }

    /** The content to share with one platform. */
    public static class ShareParams {
    }
}
