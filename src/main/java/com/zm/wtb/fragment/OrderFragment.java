/*
 * Hosts the order screen's three header tabs and switches one frame between three child order
 * lists, each created on first use and then hidden or shown rather than replaced. initData looks
 * up children restored by tag and opens tab 0. Each header click restyles all three headers and
 * calls setTabSelection, which in one transaction hides every existing child and adds or shows the
 * chosen one.
 */
package com.zm.wtb.fragment;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.wtb.R;

public class OrderFragment extends WtbBaseFragment {
    private FrameLayout frameLayout;
    private TextView fg_order_head_goods, fg_order_head_eat, fg_order_head_train;
    /**
     * Child fragment manager set in initData; setTabSelection and the tag lookups need it, so they
     * cannot run before initData.
     */
    private FragmentManager fm;
    /**
     * Each list field stays null until its tab is first opened or a restored child is found by
     * tag; hideFragment and setTabSelection read null as not yet added.
     */
    private OrderGoodsFragment orderGoodsFragment;
    private OrderFoodFragment orderFoodFragment;
    private OrderTrainFragment orderTrainFragment;
    /**
     * TXT_SELECTED is the selected header size and TXT_NORMAL the unselected one. setTextSize takes
     * sp, so these give 30sp and 16sp.
     */
    private final int TXT_NORMAL = 16, TXT_SELECTED = 30;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_order;
    }

    @Override
    public void initView(View rootView) {
        frameLayout = (FrameLayout) rootView.findViewById(R.id.fg_order_frame);
        fg_order_head_goods = (TextView) rootView.findViewById(R.id.fg_order_head_goods);
        fg_order_head_eat = (TextView) rootView.findViewById(R.id.fg_order_head_eat);
        fg_order_head_train = (TextView) rootView.findViewById(R.id.fg_order_head_train);

        fg_order_head_goods.setOnClickListener(this);
        fg_order_head_eat.setOnClickListener(this);
        fg_order_head_train.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The list fragments are this fragment's children, in its own frame, so they are restored
        // with it and found again by their tags. Tab 0 is shown first.
        fm = getChildFragmentManager();
        orderGoodsFragment = (OrderGoodsFragment) fm.findFragmentByTag("goods");
        orderFoodFragment = (OrderFoodFragment) fm.findFragmentByTag("food");
        orderTrainFragment = (OrderTrainFragment) fm.findFragmentByTag("train");
        // Only the frame is switched here; header sizes, typefaces and markers change only in
        // onClick.
        setTabSelection(0);
    }

    private void setTabSelection(int index) {
        FragmentTransaction ft = fm.beginTransaction();// 开启一个Fragment事务
        hideFragment(ft);// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        switch (index) {
            case 0:
                if (orderGoodsFragment == null) {// 如果OrderGoodsFragment为空，则创建一个并添加到界面上
                    orderGoodsFragment = new OrderGoodsFragment();
                    ft.add(R.id.fg_order_frame, orderGoodsFragment, "goods");
                } else {// 如果OrderGoodsFragment不为空，则直接将它显示出来
                    // Tab 0 calls show only for an existing child, since a newly added fragment is
                    // already visible.
                    ft.show(orderGoodsFragment);
                }
                break;
            case 1:
                if (orderFoodFragment == null) {// 如果OrderFoodFragment为空，则创建一个并添加到界面上
                    orderFoodFragment = new OrderFoodFragment();
                    ft.add(R.id.fg_order_frame, orderFoodFragment, "food");
                }
                // Calling show right after add changes nothing for a new child, and reveals an
                // existing one that hideFragment just hid.
                ft.show(orderFoodFragment);
                break;
            case 2:
                if (orderTrainFragment == null) {// 如果OrderTrainFragment为空，则创建一个并添加到界面上
                    orderTrainFragment = new OrderTrainFragment();
                    ft.add(R.id.fg_order_frame, orderTrainFragment, "train");
                }
                ft.show(orderTrainFragment);
                break;
            default:
                break;
        }
        // commit is asynchronous, so the hide, add and show steps all take effect together when
        // the transaction runs, not during this call.
        ft.commit();
    }

    /**
     * Only existing children are hidden; one created in this same transaction is still null here,
     * so it is never hidden before being added.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (orderGoodsFragment != null) {
            ft.hide(orderGoodsFragment);
        }
        if (orderFoodFragment != null) {
            ft.hide(orderFoodFragment);
        }
        if (orderTrainFragment != null) {
            ft.hide(orderTrainFragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case does the same three steps for a different tab: large bold text and the bottom
        // red marker on the clicked header, normal size, default typeface and no drawable on the
        // other two, then the matching tab index.
        switch (v.getId()) {
            case R.id.fg_order_head_goods:
                fg_order_head_goods.setTextSize(TXT_SELECTED);
                fg_order_head_eat.setTextSize(TXT_NORMAL);
                fg_order_head_train.setTextSize(TXT_NORMAL);

                fg_order_head_eat.setTypeface(Typeface.DEFAULT);
                fg_order_head_train.setTypeface(Typeface.DEFAULT);
                fg_order_head_goods.setTypeface(Typeface.DEFAULT_BOLD);

                // The marker goes in the bottom slot at its intrinsic size; passing null for the
                // other headers removes any marker they had.
                fg_order_head_goods.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                fg_order_head_eat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                fg_order_head_train.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                setTabSelection(0);
                break;
            case R.id.fg_order_head_eat:
                fg_order_head_goods.setTextSize(TXT_NORMAL);
                fg_order_head_eat.setTextSize(TXT_SELECTED);
                fg_order_head_train.setTextSize(TXT_NORMAL);

                fg_order_head_goods.setTypeface(Typeface.DEFAULT);
                fg_order_head_train.setTypeface(Typeface.DEFAULT);
                fg_order_head_eat.setTypeface(Typeface.DEFAULT_BOLD);

                fg_order_head_train.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                fg_order_head_eat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                fg_order_head_goods.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                setTabSelection(1);
                break;
            case R.id.fg_order_head_train:
                fg_order_head_goods.setTextSize(TXT_NORMAL);
                fg_order_head_eat.setTextSize(TXT_NORMAL);
                fg_order_head_train.setTextSize(TXT_SELECTED);

                fg_order_head_goods.setTypeface(Typeface.DEFAULT);
                fg_order_head_eat.setTypeface(Typeface.DEFAULT);
                fg_order_head_train.setTypeface(Typeface.DEFAULT_BOLD);

                fg_order_head_eat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                fg_order_head_goods.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                fg_order_head_train.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                setTabSelection(2);
                break;
            default:
                break;
        }
    }
}
