/*
 * Hosts the train ordering screen: a two-tab pager over TrainMenuFragment and TrainSellerFragment,
 * plus a bottom bar that shows the item count and total. The cart area opens ShopAct. The pay
 * button requests the user's train cart, signed like the other requests and sent as GET. getResult
 * passes the reply to jsonAllCart, which opens CartOrderTrainActivity with the cart items as JSON,
 * or warns when the cart is empty. totalFood is the public entry point for refreshing the
 * bottom-bar figures.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.FoodAdapter;
import com.zm.wtb.bean.AllCartBean;
import com.zm.wtb.fragment.TrainMenuFragment;
import com.zm.wtb.fragment.TrainSellerFragment;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class TrainActivity extends WtbBaseActivity implements TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;
    private FragmentManager mFragmentManager;
    private TextView act_food_botoom_num, act_food_botoom_money, act_food_pay, act_payfetail_cancel, act_food_textNum;
    private LinearLayout act_car;
    private List<Fragment> fragments = new ArrayList<>();

    private FoodAdapter foodAdapter;
    private TabLayout tabLayout;
    private int uid;
    private String goodis;
    private ImageView imgTab;
    /**
     * Reused by every loadAllCart call together with treeMap; both are cleared first, so keys from
     * an earlier request never enter the signature.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private String TAG_TRAIN_ALLCART = "TAG_TRAIN_ALLCART"; // 获取列车购物车列表

    @Override
    protected int getLayoutId() {
        return R.layout.act_food;
    }

    @Override
    protected void initView() {
        super.initView();
        // initHead must run before the header setters below, which use the views it looks up; the
        // header gets a transparent background, a back icon and an empty visible title.
        initHead(this);
        setBackground(UIUtil.getColor(R.color.transparent));
        setLeftImageRes(R.mipmap.ic_back);
        setTitle("", View.VISIBLE, UIUtil.getColor(R.color.color_white));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        act_food_botoom_num = (TextView) findViewById(R.id.act_food_botoom_num);
        act_food_botoom_money = (TextView) findViewById(R.id.act_food_botoom_money);
        act_food_pay = (TextView) findViewById(R.id.act_food_pay);
        tabLayout = (TabLayout) findViewById(R.id.act_food_tab);
        act_car = (LinearLayout) findViewById(R.id.act_car);
        act_food_textNum = (TextView) findViewById(R.id.act_food_textNum);
        act_food_pay.setOnClickListener(this);
        act_car.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        uid = SpUtils.getIntConfig("uid", 0);
        // Fragment order fixes the tab positions: 0 is the menu and 1 the seller page, matching
        // the two tab labels.
        fragments.add(new TrainMenuFragment());
        fragments.add(new TrainSellerFragment());
        tabLayout.addTab(tabLayout.newTab().setText("点餐"));
        tabLayout.addTab(tabLayout.newTab().setText("商家"));
        mFragmentManager = getSupportFragmentManager();
        foodAdapter = new FoodAdapter(mFragmentManager, fragments);
        viewPager.setAdapter(foodAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(this);
        // Page swipes move the tab selection through this listener, while onTabSelected moves the
        // pager, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Replaces each tab's view with an inflated custom layout; titles has two entries, so this
     * assumes no more than two tabs.
     */
    public void initTab() {
        String[] titles = new String[]{"点餐", "商家"};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(titles[i]));
            }
        }
    }

    public View getTabView(String title) {
        View v = LayoutInflater.from(this).inflate(R.layout.act_train_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.txt_act_train_tab);
        textView.setText(title);
        // After several calls, imgTab refers to the image of the last tab built.
        imgTab = (ImageView) v.findViewById(R.id.img_act_train_tab);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_car:
                Intent intent = new Intent(this, ShopAct.class);
                startActivity(intent);
                break;
            case R.id.act_food_pay:
                loadAllCart();
                break;
        }
    }

    public void loadAllCart() {
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        // uid is 0 when none was stored at login.
        map.put("uid", uid + "");
        treeMap.clear();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // The query string is appended to the URL, and this GET passes no body map.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_TRAIN_ALLCART, Config.getUrl(ApiUtils.URL_TRAIN_ALLCART) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success && response != null) {
            if (TAG_TRAIN_ALLCART.equals(requestId)) {
                jsonAllCart(response);
            }
        }
    }

    public void jsonAllCart(String response) {
        try {
            AllCartBean allCartBean = new Gson().fromJson(response, AllCartBean.class);
            List<AllCartBean.DataBean> data = allCartBean.getData();
            // An empty list stops here with a prompt to choose goods first; a null list or a
            // malformed reply throws, and the error is only printed.
            if (data.size() != 0) {
                Intent intent = new Intent(this, CartOrderTrainActivity.class);
                // The whole item list goes to the next screen as one JSON string under "goodsids",
                // for that screen to parse.
                intent.putExtra("goodsids",new Gson().toJson(data));
                startActivity(intent);
            } else {
                Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the tapped tab's page.
        viewPager.setCurrentItem(tab.getPosition());
        imgTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.act_train_tab, null).findViewById(R.id.img_act_train_tab);
        imgTab.setVisibility(View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        imgTab = (ImageView) LayoutInflater.from(this).inflate(R.layout.act_train_tab, null).findViewById(R.id.img_act_train_tab);
        imgTab.setVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Writes the count in two places and the money with a ¥ prefix, e.g. count 3 and money 45 give
     * "共3件菜品", "3" and "¥45"; money is an int, so it has no decimals.
     */
    public void totalFood(int count, int money) {
        act_food_botoom_num.setText("共" + count + "件菜品");
        act_food_textNum.setText(count + "");
        act_food_botoom_money.setText("¥" + money);
    }
}
