/*
 * Opens the share sheet for a web page, using the same title as both the share title and its text,
 * and the same URL as both the title link and the shared link.
 */
package com.zm.wtb.utils.share;

import android.app.Activity;

import com.zm.wtb.utils.share.onekeyshare.OnekeyShare;

public class ShareUtils {

    public static void shareWeb(Activity activity,String WebUrl,String title,String description,String imageUrl){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(WebUrl);
        // text是分享文本
        oks.setText(title);

        //网络图片或本地图片
        oks.setImageUrl(imageUrl);
        // 分享的链接
        oks.setUrl(WebUrl);
        // 启动分享GUI
        oks.show(activity);
    }
}
