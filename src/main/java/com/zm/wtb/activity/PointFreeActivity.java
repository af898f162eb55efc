/*
 * Hosts two tabs that share one FrameLayout: a goods fragment and a points fragment. Tabs switch
 * by hiding and showing fragments rather than replacing them, so each fragment is created once,
 * kept in a field and keeps its state. initView binds the labels and listeners. initData gets the
 * fragment manager, shows tab 0 and builds the rule dialog. fm and dialogRule are set only there,
 * so setTabSelection and rightTxtClick need initData to have run. The header's right text passes a
 * rule-page URL to that dialog.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.fragment.PointGoodFragment;
import com.zm.wtb.fragment.PointTakeFragment;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogRule;

public class PointFreeActivity extends WtbBaseActivity {
    private TextView txtActPointFreeGood;
    private TextView txtActPointFreePoint;
    private FrameLayout fmActPointFree;


    private PointGoodFragment pointGoodFragment;
    private PointTakeFragment pointTakeFragment;
    private FragmentManager fm;
    private Dialog dialog;
    private DialogRule dialogRule;

    @Override
    protected int getLayoutId() {
        return R.layout.act_point_free;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("集点免费得", View.VISIBLE, UIUtil.getColor(R.color.black));
        setRightTxt("玩法");
        txtActPointFreeGood = (TextView) findViewById(R.id.txt_act_point_free_good);
        txtActPointFreePoint = (TextView) findViewById(R.id.txt_act_point_free_point);
        fmActPointFree = (FrameLayout) findViewById(R.id.fm_act_point_free);

        initListener();
    }

    public void initListener() {
        txtActPointFreeGood.setOnClickListener(this);
        txtActPointFreePoint.setOnClickListener(this);
        fmActPointFree.setOnClickListener(this);
    }

    public void initEvent() {
        dialogRule = new DialogRule(this);
        dialogRule.setTitle("规则说明");
    }

    @Override
    protected void initData() {
        super.initData();
        // fm must exist before setTabSelection, which opens a transaction on it.
        fm = getSupportFragmentManager();
        setTabSelection(0);
        // dialogRule is created only here, after the first tab is shown. rightTxtClick relies on
        // it being non-null.
        initEvent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_act_point_free_good:
                txtActPointFreePoint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The drawable goes in the bottom slot as a marker under the chosen label. The
                // other label is cleared first, so only one label is marked at a time.
                txtActPointFreeGood.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                setTabSelection(0);
                break;
            case R.id.txt_act_point_free_point:
                txtActPointFreeGood.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                txtActPointFreePoint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                setTabSelection(1);
                break;
        }
    }

    /**
     * Index 0 selects the goods fragment and 1 the points fragment; any other index just hides
     * both and commits. A fragment is added on its first selection and only shown after that.
     */
    private void setTabSelection(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are hidden first, so after commit only the selected one is visible.
        hideFragment(ft);
        switch (index) {
            case 0:
                if (pointGoodFragment == null) {
                    pointGoodFragment = new PointGoodFragment();
                    ft.add(R.id.fm_act_point_free, pointGoodFragment);
                } else {
                    ft.show(pointGoodFragment);
                }
                break;
            case 1:
                if (pointTakeFragment == null) {
                    pointTakeFragment = new PointTakeFragment();
                    ft.add(R.id.fm_act_point_free, pointTakeFragment);
                } else {
                    ft.show(pointTakeFragment);
                }
                break;
        }
        ft.commit();
    }


    /**
     * Only fragments that have already been created are hidden. Before a tab's first selection its
     * field is still null.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (pointGoodFragment != null) {
            ft.hide(pointGoodFragment);
        }
        if (pointTakeFragment != null) {
            ft.hide(pointTakeFragment);
        }
    }

    @Override
    protected void rightTxtClick() {
        super.rightTxtClick();
        // The rule page path is resolved through Config.getUrl and handed to the dialog made in
        // initEvent.
        dialogRule.setUrl(Config.getUrl("index.php/mobile/index/rule.html"));
    }
}
