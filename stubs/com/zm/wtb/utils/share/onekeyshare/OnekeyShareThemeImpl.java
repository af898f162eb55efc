/*
 * Stand-in for the share panel's look: shows the content to share (title, text, image URL and
 * URL), one line each, in a dialog with a send and a cancel button, both of which close it.
 */
package com.zm.wtb.utils.share.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OnekeyShareThemeImpl {

    private final HashMap<String, Object> shareParamsMap;

    public OnekeyShareThemeImpl(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    /** The content to share, one line each. */
    public ArrayList<Object> getShareLines() {
        ArrayList<Object> lines = new ArrayList<>();
        lines.add("标题：" + shareParamsMap.get("title"));
        lines.add("内容：" + shareParamsMap.get("text"));
        lines.add("图片：" + shareParamsMap.get("imageUrl"));
        lines.add("链接：" + shareParamsMap.get("url"));
        return lines;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享")
                .setMessage(TextUtils.join("\n", getShareLines()))
                .setPositiveButton("发送", null)
                .setNegativeButton("取消", null)
                .show();
    }
}
