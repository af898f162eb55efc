/*
 * Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK): hands out the platforms the app
 * signs in with, in the context given to MobSDK.init.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** The platform of that name (QQ.NAME or Wechat.NAME), or null for another name. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(MobSDK.getContext());
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(MobSDK.getContext());
        }
        return null;
    }
}
