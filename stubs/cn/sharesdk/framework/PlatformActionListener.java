/*
 * Stand-in for ShareSDK's action listener (cn.sharesdk.framework): told how an action on a
 * platform, such as Platform.ACTION_AUTHORIZING, ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
