/*
 * Displays a static account page: inflates its layout and, after the base view setup, shows the
 * shared header with a visible black title.
 */
package com.zm.wtb.activity;

import android.view.View;

import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;

public class AccountActivity extends WtbBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_account;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("关注公众号", View.VISIBLE, UIUtil.getColor(R.color.black_3));
    }

}
