/*
 * Single-method callback that receives a Platform together with the Platform.ShareParams prepared
 * for it.
 */
package com.zm.wtb.utils.share.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 快捷分享内容自定义回调
 */
public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
