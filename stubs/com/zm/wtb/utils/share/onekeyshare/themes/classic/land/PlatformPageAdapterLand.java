/*
 * Stand-in for the share page's adapter in landscape: the same lines as in portrait.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic.land;

import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPage;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
