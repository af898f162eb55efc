/*
 * Stand-in for the one-key share panel (com.zm.wtb.utils.share.onekeyshare.OnekeyShare): collects
 * what to share and shows it in a dialog, where it can be sent or cancelled. No share service is
 * here, so sending only closes the dialog.
 */
package com.zm.wtb.utils.share.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<>();

    /** Single sign-on goes through the platforms' own apps, which aren't here: nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void show(Context context) {
        new OnekeyShareThemeImpl(params).show(context);
    }
}
