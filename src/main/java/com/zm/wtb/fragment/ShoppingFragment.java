/*
 * Hosts the cart screen with a listed tab and a delisted tab, swapping a ShoppingUpFragment and a
 * ShoppingDownFragment in fg_shop_frame. initData takes the child fragment manager and opens tab
 * 0. A tab click moves the red bottom drawable to the chosen tab and calls setTabSelection, which
 * hides both fragments, then adds the chosen one on first use or shows it afterwards, so each
 * fragment is created once and kept.
 */
package com.zm.wtb.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;

public class ShoppingFragment extends WtbBaseFragment {
    private int uid;
    private TextView fg_shop_up;
    private TextView fg_shop_down;
    private ShoppingUpFragment shoppingUpFragment;
    private ShoppingDownFragment shoppingDownFragment;
    private FragmentManager fm;
    private FrameLayout frameLayout;
    private int switchIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.fg_shopping;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        initHead(rootView);
        setTitle("购物车", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        frameLayout = (FrameLayout) rootView.findViewById(R.id.fg_shop_frame);
        fg_shop_up = (TextView) rootView.findViewById(R.id.fg_shop_up);
        fg_shop_down = (TextView) rootView.findViewById(R.id.fg_shop_down);
        fg_shop_up.setOnClickListener(this);
        fg_shop_down.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        uid= SpUtils.getIntConfig("uid",0);
        // Uses this fragment's own fragment manager, so the tab fragments belong to this fragment
        // and are placed into this layout's fg_shop_frame.
        fm = getChildFragmentManager();
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fg_shop_up://上架
                fg_shop_down.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // The drawable goes in the bottom slot, where it serves as the underline of the
                // selected tab.
                fg_shop_up.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                setTabSelection(0);

                break;
            case R.id.fg_shop_down://下架
                fg_shop_down.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.icon_red_bg));
                fg_shop_up.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setTabSelection(1);
                break;
        }
    }

    /**
     * An index other than 0 or 1 commits a transaction that only hides, which leaves the frame
     * empty.
     */
    private void setTabSelection(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        // 每次选中之前先清楚掉上次的选中状态
        hideFragment(ft);
        switch (index) {
            case 0:
                // 如果Fragment对象不存在，则创建一个（适用于第一次点击），并添加到Fragment事务中，通过事务提交显示
                if (shoppingUpFragment == null) {
                    shoppingUpFragment = new ShoppingUpFragment();
                    // Added only the first time; later selections show the same instance.
                    ft.add(R.id.fg_shop_frame, shoppingUpFragment);
                } else {
                    // 如果对象不为空，则直接在事务中重新显示出来
                    ft.show(shoppingUpFragment);
                }
                break;

            case 1:
                // Fragment为空则创建，并添加到事务中显示
                if (shoppingDownFragment == null) {
                    shoppingDownFragment = new ShoppingDownFragment();
                    ft.add(R.id.fg_shop_frame, shoppingDownFragment);
                } else {
                    // Fragment不为空，直接在事务中重新显示出来
                    ft.show(shoppingDownFragment);
                }
                break;
        }
        // 通过commit来提交事务
        ft.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     * @param ft
     *            用于对Fragment执行操作的事务
     */
    private void hideFragment(FragmentTransaction ft) {
        if (shoppingDownFragment != null) {
            // A fragment that has never been created is null and needs no hide.
            ft.hide(shoppingDownFragment);
        }
        if (shoppingUpFragment != null) {
            ft.hide(shoppingUpFragment);
        }
    }
}
