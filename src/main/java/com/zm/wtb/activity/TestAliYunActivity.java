/*
 * Shows the testali layout and keeps the base activity's data loading.
 */
package com.zm.wtb.activity;

import com.zm.wtb.R;

public class TestAliYunActivity extends WtbBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.testali;
    }
    @Override
    protected void initData() {
        super.initData();
    }
}
