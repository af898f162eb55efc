/*
 * Hosts five bottom tabs on top of ActMultiPage, pairing each tab button with its icons, label and
 * fragment class (home, card, order, shopping, person). The order, shopping and person tabs
 * require a stored uid: without one the click is intercepted and LoginActivity opens instead.
 * Static Config flags set elsewhere are checked in onResume to jump to a given tab, and each flag
 * is cleared before its jump so it acts only once.
 */
package com.zm.wtb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.caltatra.applib.ActMultiPage;
import com.caltatra.applib.TabEnum;
import com.caltatra.applib.base.BaseFragment;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.caltatra.applib.view.TabButton;
import com.zm.wtb.R;
import com.zm.wtb.fragment.CardFragment;
import com.zm.wtb.fragment.HomeFragment;
import com.zm.wtb.fragment.OrderFragment;
import com.zm.wtb.fragment.PersonFragment;
import com.zm.wtb.fragment.ShoppingFragment;
import com.zm.wtb.utils.Config;

public class MainActivity extends ActMultiPage {

    class BackHomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this exact action string triggers backHome; any other intent is ignored.
            if ("com.wutuobang.back.home".equals(intent.getAction())) {
                //返回首页
                backHome();
            }
        }
    }

    @Override
    protected void initBottomStyle(TabButton tb1, TabButton tb2, TabButton tb3, TabButton tb4, TabButton tb5) {
        tb1.setImages(R.mipmap.ic_home_fouse, R.mipmap.ic_home_normal);
        tb2.setImages(R.mipmap.ic_card_focuse, R.mipmap.ic_card_normal);
        tb3.setImages(R.mipmap.ic_order_focuse, R.mipmap.ic_order_normal);
        tb4.setImages(R.mipmap.ic_shopp_focuse, R.mipmap.ic_shopp_normal);
        tb5.setImages(R.mipmap.ic_person_focuse, R.mipmap.ic_person_normal);
        tb1.setTxtContent("首页");
        tb2.setTxtContent("分类");
        tb3.setTxtContent("订单");
        tb4.setTxtContent("购物车");
        tb5.setTxtContent("我的");

        // Only the first tab starts checked, matching the page shown first.
        tb1.setChecked(true);
        tb2.setChecked(false);
        tb3.setChecked(false);
        tb4.setChecked(false);
        tb5.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in sequence, so when several flags are set the later jumps win; e.g.
        // BACKHOME and BACKORDER both true ends on the order tab.
        if (Config.BACKHOME) {
            Config.BACKHOME = false;
            backHome();
        }
        if (Config.BACKSHOP) {
            Config.BACKSHOP = false;
            backShop();
        }
        if (Config.BACKORDER) {
            Config.BACKORDER = false;
            backOrder();
        }

        // BACKLOGIN is false only after interceptClick sent the user to login; on return, logged
        // in or not, the screen lands on the home tab and the flag is set back to true.
        if (!Config.BACKLOGIN) {
            backHome();
            Config.BACKLOGIN = true;
        }
    }

    @Override
    protected boolean interceptClick(TabEnum tabEnum) {
        if ((TabEnum.TB3 == tabEnum || TabEnum.TB4 == tabEnum || TabEnum.TB5 == tabEnum)) {
            // 0 means no user, since LoginActivity stores the server's user id under this key only
            // after a successful login.
            int uid = SpUtils.getIntConfig("uid", 0);
            if (uid == 0) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isUid", true);
                Config.BACKLOGIN = false;
                startActivity(intent);
                // Returning true consumes the click, so the tab does not switch while login is
                // shown.
                return true;
            }
        }
        // Tabs 1 and 2, and any tab once a uid is stored, fall through to the base handling.
        return super.interceptClick(tabEnum);
    }

    @Override
    protected Class<? extends BaseFragment> createTb1Page() {
        return HomeFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb2Page() {
        return CardFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb3Page() {
        return OrderFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb4Page() {
        return ShoppingFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb5Page() {
        return PersonFragment.class;
    }

    @Override
    protected boolean needSideMenu() {
        return false;
    }


    @Override
    protected void initData() {
        super.initData();

    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void initTopLayout(RelativeLayout rlHead) {
        hideTop(true);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void bottomTabClick(TabEnum tabEnum, TabButton tab) {
        // Every branch hides the top bar; they differ only in status bar and title styling.
        if (tabEnum == TabEnum.TB1) {
            hideTop(true);
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else if (tabEnum == TabEnum.TB2) {
            hideTop(true);
            setTopBg(getResources().getColor(R.color.white));
            setTitleSizeAndColor(18,UIUtil.getColor(R.color.black));
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } else if (tabEnum == TabEnum.TB3) {
            hideTop(true);
        } else if (tabEnum == TabEnum.TB4) {
            hideTop(true);
            setTopBg(getResources().getColor(R.color.white));
        } else if (tabEnum == TabEnum.TB5) {
            hideTop(true);
        }

        // Runs after every branch, so the top background ends up white whichever tab was clicked.
        setTopBg(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
