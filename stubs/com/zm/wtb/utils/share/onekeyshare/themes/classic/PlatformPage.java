/*
 * Stand-in for the share panel's page (themes.classic.PlatformPage): a FakeActivity page that
 * lists the content to share through the adapter its orientation's subclass makes.
 */
package com.zm.wtb.utils.share.onekeyshare.themes.classic;

import android.app.Activity;
import android.widget.ListView;

import com.mob.tools.FakeActivity;
import com.zm.wtb.utils.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;

public abstract class PlatformPage extends FakeActivity {

    private final OnekeyShareThemeImpl impl;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onCreate() {
        ListView listView = new ListView(getContext());
        listView.setAdapter(newAdapter(impl.getShareLines()));
        ((Activity) getContext()).setContentView(listView);
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> list);
}
