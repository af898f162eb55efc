/*
 * Portrait form of the platform page, differing from its base in two overrides: it requests
 * sensor-driven portrait orientation on create and supplies the portrait adapter.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic.port;

import com.zm.wtb.utils.share.onekeyshare.OnekeyShareThemeImpl;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPage;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 综合页平台界面（竖屏） 
 */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	@Override
	public void onCreate() {
		// The orientation request is made before the base onCreate runs.
		requestSensorPortraitOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(this, list);
	}
	
}
