/*
 * Stand-in for the share page's adapter in portrait.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic.port;

import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPage;
import com.zm.wtb.utils.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells);
    }
}
