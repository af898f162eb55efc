/*
 * Landscape form of the platform page, differing from its base in two overrides: it requests
 * sensor-driven landscape orientation on create and supplies the landscape adapter.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic.land;

import com.zm.wtb.utils.share.onekeyshare.OnekeyShareThemeImpl;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPage;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 综合页平台界面（横屏） 
 */
public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}
	
	@Override
	public void onCreate() {
		// The orientation request is made before the base onCreate runs.
		requestSensorLandscapeOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterLand(this, list);
	}
	
}
