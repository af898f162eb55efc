/*
 * Runs a two-page takeaway screen: a ViewPager holding an ordering fragment and a seller fragment,
 * kept in step with a two-tab TabLayout, above a bottom bar that shows the item count and price.
 * Tapping the cart area opens ShopAct. Tapping pay first sends a signed GET for the user's cart.
 * getResult routes the reply by its tag to jsonAllCart, which opens CartOrderFoodActivity with the
 * cart entries as JSON, or asks the user to pick goods when the cart is empty. totalFood rewrites
 * the bottom bar.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.zm.wtb.fragment.FoodFragment;
import com.zm.wtb.fragment.SellerFragment;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

//外卖
public class FoodActivity extends WtbBaseActivity implements TabLayout.OnTabSelectedListener{

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private FoodAdapter foodAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager mFragmentManager;

    private String TAG_SELLER = "TAG_SELLER";
    private String TAG_SELLER_DETAIL = "TAG_SELLER_DETAIL";

    private TextView act_food_botoom_num,act_food_botoom_money,act_food_pay,act_payfetail_cancel;
    private LinearLayout act_car;


    /**
     * map keeps insertion order for the query string, and treeMap is a key-sorted copy used only
     * for signing. Both are reused and cleared on each loadAllCart call.
     */
    private LinkedHashMap<String,String> map = new LinkedHashMap<>();
    private TreeMap<String,String> treeMap = new TreeMap<>();
    private TextView act_food_textNum;
    /**
     * Read once in initData from saved config; it falls back to 0 when no uid is stored.
     */
    private int uid;
    private String goodis;
    private String TAG_FOOD_ALLCART = "TAG_FOOD_ALLCART";

    @Override
    protected int getLayoutId() {
        return R.layout.act_food;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setBackground(UIUtil.getColor(R.color.transparent));

        setLeftImageRes(R.mipmap.ic_back);
        setTitle("", View.VISIBLE, UIUtil.getColor(R.color.color_white));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        act_food_botoom_num = (TextView) findViewById(R.id.act_food_botoom_num);
        act_food_botoom_money = (TextView) findViewById(R.id.act_food_botoom_money);
        act_food_pay = (TextView) findViewById(R.id.act_food_pay);
        act_car = (LinearLayout) findViewById(R.id.act_car);
        tabLayout = (TabLayout) findViewById(R.id.act_food_tab);

        act_food_textNum = (TextView) findViewById(R.id.act_food_textNum);
        act_food_pay.setOnClickListener(this);
        act_car.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        uid = SpUtils.getIntConfig("uid",0);
        // The order of this list sets the page index, with 0 for ordering and 1 for the seller.
        // The tabs below are added in the same order so that tab and page positions match.
        fragments.add(new FoodFragment());
        fragments.add(new SellerFragment());
        tabLayout.addTab(tabLayout.newTab().setText("点餐"));
        tabLayout.addTab(tabLayout.newTab().setText("商家"));

        mFragmentManager = getSupportFragmentManager();
        foodAdapter = new FoodAdapter(mFragmentManager,fragments);
        viewPager.setAdapter(foodAdapter);
        viewPager.setCurrentItem(0);

        tabLayout.addOnTabSelectedListener(this);
        // The tabs and pages are synced both ways: a swipe moves the tab indicator here, and a tab
        // tap moves the page in onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager rebuilds the tabs from the adapter, so the visible tab titles come
        // from FoodAdapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.act_car:
                Intent intent = new Intent(this, ShopAct.class);
                startActivity(intent);
                break;
            // Pay does not open checkout directly; it fetches the server-side cart first, and
            // jsonAllCart decides where to go from that reply.
            case R.id.act_food_pay:
                loadAllCart();
                break;
        }
    }

    public void loadAllCart(){
        map.clear();
        map.put("time",getCurTime());
        // Putting a blank token now reserves its slot. The hash below is computed while this key
        // is present but still blank.
        map.put("token","");
        map.put("uid",""+uid);

        treeMap.clear();
        // The hash input must be key-sorted, so the ordered map is copied into the TreeMap before
        // MD5Utils.md5 runs.
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        // Re-putting an existing key in a LinkedHashMap keeps its original position, so the real
        // token stays second in the query string.
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        // A GET request with the parameters in the URL and no body. The reply comes back through
        // getResult under TAG_FOOD_ALLCART.
        sendRequest(TAG_FOOD_ALLCART, Config.getUrl(ApiUtils.URL_FOOD_ALLCART) + params,  null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Failed requests and null responses are dropped without any message.
        if(success && response != null){
            if(TAG_FOOD_ALLCART.equals(requestId)){
                jsonAllCart(response);
            }
        }
    }

    public void jsonAllCart(String response){
        try {
            AllCartBean allCartBean = new Gson().fromJson(response, AllCartBean.class);
            List<AllCartBean.DataBean> data = allCartBean.getData();
            // An empty list shows the "select goods first" toast. A reply without a data list
            // throws inside the try and is only printed.
            if(data.size()!=0){
                Intent intent = new Intent(this, CartOrderFoodActivity.class);
                // The parsed entries are serialised back to JSON so the next screen receives them
                // as a single string extra.
                intent.putExtra("goodsids",new Gson().toJson(data));
                startActivity(intent);
            }else{
                Toast.makeText(FoodActivity.this,"请先选择商品",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index equals page index because tabs and fragments were added in the same order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Takes a whole-number price. For example, count 3 and money 25 set the texts to "共3件菜品", "3"
     * and "¥25".
     */
    public void totalFood(int count,int money){
        act_food_botoom_num.setText("共"+count+"件菜品");
        act_food_textNum.setText(count+"");
        act_food_botoom_money.setText("¥"+money);
    }
}
