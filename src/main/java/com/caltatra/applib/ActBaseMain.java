/*
 * Base activity for a main screen that shows either one page or five pages switched by a bottom
 * tab bar, with an optional left drawer. initData finds the views, removes pages restored by the
 * fragment manager and sets the drawer lock. It then either adds the single main page or builds
 * all five tab pages through FragmentFactory and shows the first one. A tab click goes through
 * onClick, which moves the checked state and calls the bottomTabClick and interceptClick hooks.
 * switchView then hides the current page and shows or adds the target, keeping previousIndex in
 * step. onDestroy drops each page from the factory cache.
 */
package com.caltatra.applib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatra.applib.base.BaseFragment;
import com.caltatra.applib.base.MvcBaseActivity;
import com.caltatra.applib.utils.AppUtils;
import com.caltatra.applib.view.TabButton;

import java.util.ArrayList;
import java.util.List;

public abstract class ActBaseMain extends MvcBaseActivity {
    /**
     * Chooses the branch in initData: true shows only the initMainPage page and hides the tab bar
     * and divider, false builds the five tab pages.
     */
    protected abstract boolean singlePage(); //是否为单页面


    /**
     * Each tab page method fills tabsFragments in order, tb1 at index 0 through tb5 at index 4; a
     * null result is replaced by ErrorFragment in checkNull.
     */
    protected abstract Class<? extends BaseFragment> createTb1Page();

    protected abstract Class<? extends BaseFragment> createTb2Page();

    protected abstract Class<? extends BaseFragment> createTb3Page();

    protected abstract Class<? extends BaseFragment> createTb4Page();

    protected abstract Class<? extends BaseFragment> createTb5Page();

    /**
     * Called only in multi-page mode, before initPages checks tb1 and before initDefaultHead reads
     * tb1's text.
     */
    protected abstract void initBottomStyle(
            TabButton tb1, TabButton tb2, TabButton tb3, TabButton tb4, TabButton tb5);

    /**
     * Used only in single-page mode, where its result goes to FragmentFactory.getFragment
     * directly, without the checkNull fallback.
     */
    protected  abstract Class<? extends BaseFragment> initMainPage();


    //tab页面fragment列表
    private List<BaseFragment> tabsFragments;


    private DrawerLayout drawerLayout; //布局管理器
    private FrameLayout flSideContainer; //侧滑栏内容布局
    private FrameLayout flMainContainer; //主界面内容布局
    private LinearLayout llTabContainer; //STB栏布局
    private TabButton tb1, tb2, tb3, tb4, tb5;
    private TextView txtDefaultTitle; //默认标题
    private RelativeLayout rlHead; //顶部色块布局
    private View viewDivide; //顶部和STB分割色块

    /**
     * Indexes into tabsFragments, matching the order in which initPages adds the pages.
     */
    private final int TAB_1 = 0;
    private final int TAB_2 = 1;
    private final int TAB_3 = 2;
    private final int TAB_4 = 3;
    private final int TAB_5 = 4;
    /**
     * Index of the page now shown; switchView reads it as the page to hide and then sets it to the
     * target.
     */
    private int previousIndex = TAB_1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_base_main;
    }

    @Override
    protected void initData() {
        super.initData();
        drawerLayout = getView(null, R.id.drawer_layout);
        flMainContainer = getView(null, R.id.fl_content);
        flSideContainer = getView(null, R.id.fl_side_menu);
        txtDefaultTitle = getView(null, R.id.txt_default_head);
        llTabContainer = getView(null, R.id.ll_tab_container);
        viewDivide = getView(null, R.id.view_divide);

        rlHead = getView(null, R.id.rl_head);
        tb1 = getView(null, R.id.tb_1);
        tb2 = getView(null, R.id.tb_2);
        tb3 = getView(null, R.id.tb_3);
        tb4 = getView(null, R.id.tb_4);
        tb5 = getView(null, R.id.tb_5);
        rlHead.setBackgroundColor(getResources().getColor(R.color.app_main));

        // Capacity five matches the tab count; single-page mode fills only index 0.
        tabsFragments = new ArrayList<>(5);

        // Pages the manager restores on recreation are removed, so the pages added below are the
        // only ones and the activity starts on its first page again.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                restored.remove(fragment);
            }
        }
        restored.commit();

        // getFragment dereferences its class, so without a left menu class the drawer stays locked.
        if(needSideMenu() && createLeftMenu() != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            initSideMenu();
        }
        else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // The single page is stored at index 0, so previousIndex, which starts at TAB_1, refers to
        // it.
        if(singlePage()){
            viewDivide.setVisibility(View.GONE);
            llTabContainer.setVisibility(View.GONE);
            tabsFragments.add(FragmentFactory.getFragment(initMainPage()));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = fm.beginTransaction();
            mFragmentTransaction.add(R.id.fl_content, tabsFragments.get(0)).commit();
        }
        else {
            viewDivide.setVisibility(View.VISIBLE);
            llTabContainer.setVisibility(View.VISIBLE);
            initBottomStyle(tb1, tb2, tb3, tb4, tb5);
            initPages();
            setViewClick(tb1, tb2, tb3, tb4, tb5);
        }

        //init default main title
        initDefaultHead();

        //定制topbar的内容
        initTopLayout(rlHead);
    }

    /*隐藏TopBar*/
    public void hideTop(boolean hide){
        rlHead.setVisibility(hide?View.GONE:View.VISIBLE);
    }

    /**
     * @describe 初始化默认头部
     */
    private void initDefaultHead(){
        if(txtDefaultTitle != null){
            // Uses tb1's text, falling back to the tab_1 string when it is empty.
            String title = tb1.getTxtContent();
            if(AppUtils.isEmpty(title)){
                title = getString(R.string.tab_1);
            }
            txtDefaultTitle.setText(title);
        }
    }

    /*返回首页*/
    protected void backHome(){
        // Same steps as a tb1 click, except that interceptClick is not consulted, so the switch
        // cannot be vetoed.
        switchViewState();
        tb1.setChecked(true);
        bottomTabClick(TabEnum.TB1, tb1);
        switchView(previousIndex, TAB_1);
    }

    /*返回商城*/
    protected void backShop(){
        switchViewState();
        tb4.setChecked(true);
        bottomTabClick(TabEnum.TB4, tb4);
        switchView(previousIndex, TAB_4);
    }

    /*返回订单*/
    protected void backOrder(){
        switchViewState();
        tb3.setChecked(true);
        bottomTabClick(TabEnum.TB3, tb3);
        switchView(previousIndex, TAB_3);
    }

    /**
     * @describe 初始顶部栏样式
     * @param rlHead 头部layout
     */
    protected void initTopLayout(RelativeLayout rlHead){}

    /**
     * @describe 初始化侧滑栏
     */
    private void initSideMenu(){
        // Reached only when createLeftMenu returned a class, so getFragment gets a non-null
        // argument here.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fl_side_menu, FragmentFactory.getFragment(createLeftMenu())).commit();
    }

    /**
     * @describe 是否需要侧滑栏，默认是
     */
    protected boolean needSideMenu(){
        return true;
    }

    /**
     * @describe 创建侧滑栏布局 默认为null
     * @return 返回Fragment类型
     */
    protected Class<? extends BaseFragment> createLeftMenu(){
        return null;
    }

    /*打开侧滑栏*/
    protected void toggleSideMenu(){
        if(drawerLayout != null){
            // Calls openDrawer only, so an already open drawer stays open.
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * @describe 初始化Fragment页面
     */
    private void initPages(){
        // Order matters: the TAB_ constants assume tb1 to tb5 sit at indexes 0 to 4.
        tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb1Page())));
        tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb2Page())));
        tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb3Page())));
        tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb4Page())));
        tabsFragments.add(FragmentFactory.getFragment(checkNull(createTb5Page())));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        // Only the first page is added now; switchView adds each other page on its first visit.
        mFragmentTransaction.add(R.id.fl_content, tabsFragments.get(TAB_1)).commit();
        // Checked so the tab bar matches previousIndex, which starts at TAB_1.
        tb1.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unchecking all five first leaves exactly the clicked button checked.
        switchViewState();
        if(v.getId() == R.id.tb_1){
            tb1.setChecked(true);
            bottomTabClick(TabEnum.TB1, tb1);
            // When this returns true, the button stays checked and bottomTabClick has run, but the
            // shown page and previousIndex stay as they were.
            if(interceptClick(TabEnum.TB1))
                return;
            switchView(previousIndex, TAB_1);
        }
        else if(v.getId() == R.id.tb_2){
            tb2.setChecked(true);
            bottomTabClick(TabEnum.TB2, tb2);
            if(interceptClick(TabEnum.TB2))
                return;
            switchView(previousIndex, TAB_2);
        }
        else if(v.getId() == R.id.tb_3){
            tb3.setChecked(true);
            bottomTabClick(TabEnum.TB3, tb3);
            if(interceptClick(TabEnum.TB3))
                return;
            switchView(previousIndex, TAB_3);
        }
        else if(v.getId() == R.id.tb_4){
            tb4.setChecked(true);
            bottomTabClick(TabEnum.TB4, tb4);
            if(interceptClick(TabEnum.TB4))
                return;
            switchView(previousIndex, TAB_4);
        }
        else if(v.getId() == R.id.tb_5){
            tb5.setChecked(true);
            bottomTabClick(TabEnum.TB5, tb5);
            if(interceptClick(TabEnum.TB5))
                return;
            switchView(previousIndex, TAB_5);
        }
    }

    public void setTitle(){}

    /**
     * Hook that lets a subclass stop a tab click from switching pages; the default lets every
     * click through.
     */
    protected boolean interceptClick(TabEnum tabEnum){
        return false;
    }

    private void switchViewState(){
        tb1.setChecked(false);
        tb2.setChecked(false);
        tb3.setChecked(false);
        tb4.setChecked(false);
        tb5.setChecked(false);
    }

    /**
     * @describe  底部bar被点击
     * 空实现，需要时由子类提供
     * @param tabEnum 编号
     * @param tab item实体
     */
    protected void bottomTabClick(TabEnum tabEnum, TabButton tab){}

    /**
     * @describe 设置头部标题
     * @param title 标题名称
     */
    protected void setDefaultTitle(String title){
        if(txtDefaultTitle != null){
            txtDefaultTitle.setText(title);
        }
    }

    /*设置标题字体大小 size sp*/
    protected void setTitleSize(float size){
        if(txtDefaultTitle != null){
            txtDefaultTitle.setTextSize(size);
        }
    }

    /*设置标题字体大小和颜色  size sp*/
    protected void setTitleSizeAndColor(float size, int color){
        if(txtDefaultTitle != null){
            txtDefaultTitle.setTextSize(size);
            txtDefaultTitle.setTextColor(color);
        }
    }

    /*设置顶部标题栏背景*/
    protected void setTopBg(int color){
        if(rlHead != null){
            rlHead.setBackgroundColor(color);
        }
    }

    /**
     * @describe 切换页面
     * 点击当前页面时不切换
     * fragment实例由FragmentFactory的全局Map存放，所以不需要重复存多次
     * @param previous 之前的fragment
     * @param target 现在需要显示的fragment
     */
    protected void switchView(int previous, int target){
        // Clicking the tab already shown does nothing.
        if(previous != target){
            BaseFragment pFragment = tabsFragments.get(previous);
            BaseFragment cFragment = tabsFragments.get(target);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = fm.beginTransaction();
            // Example: going from tab 0 to tab 2 the first time hides page 0 and adds page 2;
            // going back hides page 2 and shows page 0, which is already added.
            if(cFragment != null && !cFragment.isAdded()) {
                mFragmentTransaction.hide(pFragment).add(R.id.fl_content, cFragment).commit();
            }
            else {
                mFragmentTransaction.hide(pFragment).show(cFragment).commit();
            }
            previousIndex = target;
        }
    }

    /*如果tab为空，默认免错处理*/
    private Class<? extends BaseFragment>  checkNull(Class<? extends BaseFragment> tab){
        // Tabs given null all map to ErrorFragment, and since the factory caches by class name
        // they share one instance.
        return tab == null ? ErrorFragment.class : tab;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tabsFragments != null){
            for (int i = 0; i < tabsFragments.size(); i++) {
                // Removing each page class from the cache makes the next getFragment call for that
                // class create a new instance instead of returning this activity's page.
                FragmentFactory.destory(tabsFragments.get(i).getClass());
            }
            tabsFragments.clear();
        }
    }

}
