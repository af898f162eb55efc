/*
 * Shopping-cart screen with two tabs that switch between two fragments inside fg_shop_frame.
 * initData gets the FragmentManager and opens tab 0. Tapping a tab moves the red underline
 * drawable to that tab and calls setTabSelection, which hides whichever fragments exist and then
 * adds or shows the chosen one, all in one transaction.
 */
package com.zm.wtb.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.fragment.ShoppingDownFragment;
import com.zm.wtb.fragment.ShoppingUpFragment;

public class ShopAct extends WtbBaseActivity {
    private TextView fg_shop_up,fg_shop_down;
    private int switchIndex;
    private ShoppingUpFragment shoppingUpFragment;
    private ShoppingDownFragment shoppingDownFragment;
    /**
     * Set in initData, so setTabSelection may only run after that.
     */
    private FragmentManager fm;
    private FrameLayout frameLayout;
    private int uid;
    @Override
    protected int getLayoutId() {
        return R.layout.fg_shopping;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("购物车", View.VISIBLE, UIUtil.getColor(R.color.black_3));

        frameLayout= (FrameLayout) findViewById(R.id.fg_shop_frame);
        fg_shop_up= (TextView) findViewById(R.id.fg_shop_up);
        fg_shop_down= (TextView) findViewById(R.id.fg_shop_down);
        fg_shop_up.setOnClickListener(this);
        fg_shop_down.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        uid= SpUtils.getIntConfig("uid",0);
        fm=getSupportFragmentManager();
        setTabSelection(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.fg_shop_up:
                // Clears the other tab's bottom drawable before setting this one's, so only the
                // selected tab is underlined.
                fg_shop_down.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                fg_shop_up.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.icon_red_bg));
                setTabSelection(0);
                break;
            case R.id.fg_shop_down:

                fg_shop_down.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.icon_red_bg));

                fg_shop_up.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                setTabSelection(1);
                break;
        }
    }

    /**
     * A fragment is created and added the first time its tab is chosen, and is only shown on later
     * visits, so its view and state are kept while it is hidden. Index 0 is the up tab and 1 the
     * down tab; any other index commits only the hides.
     */
    private void setTabSelection(int index)
    {
        FragmentTransaction ft = fm
                .beginTransaction();
        // Hiding everything first means the chosen fragment is the only visible one after the
        // commit.
        hideFragment(ft);

        switch (index)
        {
            case 0:
                if (shoppingUpFragment == null)
                {

                    shoppingUpFragment = new ShoppingUpFragment();
                    ft.add(R.id.fg_shop_frame, shoppingUpFragment);
                } else
                {
                    ft.show(shoppingUpFragment);
                }
                break;
            case 1:
                if (shoppingDownFragment == null)
                {

                    shoppingDownFragment = new ShoppingDownFragment();
                    ft.add(R.id.fg_shop_frame, shoppingDownFragment);
                } else
                {
                    ft.show(shoppingDownFragment);
                }
                break;


        }
        ft.commit();

    }

    /**
     * The null checks cover fragments whose tab has not been opened yet, since those have not been
     * created.
     */
    private void hideFragment(FragmentTransaction ft)
    {
        if (shoppingDownFragment != null)
        {
            ft.hide(shoppingDownFragment);
        }
        if (shoppingUpFragment != null)
        {
            ft.hide(shoppingUpFragment);
        }
    }
}
