/*
 * Shows the delisted goods in the shopping cart. It sends a signed GET request with the stored
 * uid, type 1 and linetype 2, and parses the JSON reply into grouped rows for an
 * ExpandableListView whose groups stay expanded. While parsing, it adds up the total price and
 * builds one product-id/quantity entry per row, which the check-out button passes on as JSON.
 * initData runs initEvent before loadGood so the uid and the adapter exist before any reply is
 * parsed. getResult sends the reply to jsonShopping by request tag, and the row list, entry list
 * and total are shared state that is rebuilt on each load.
 */
package com.zm.wtb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.adapter.ShoppingDownAdapter;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.Shopping;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 已下架
 */
public class ShoppingDownFragment extends WtbBaseFragment {
    private int uid;
    private String token;
    private ExpandableListView fg_shopping_expand;
    /**
     * Keeps insertion order for the query string, while treeMap holds a key-sorted copy of the
     * same pairs that is used only to compute the signature.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();
    /**
     * Tag passed to sendRequest and matched in getResult to pick the parser for this reply.
     */
    private String TAG_SHOPPING_DOWN_GOODS = "TAG_SHOPPING_DOWN_GOODS";
    private ShoppingDownAdapter shoppingAdapter;
    /**
     * This same list instance is handed to the adapter in initEvent; jsonShopping fills it and
     * then calls refresh.
     */
    private List<Shopping.DataBean> orderList = new ArrayList<>();
    private TextView total_price;
    private TextView fg_shop_up;
    private TextView fg_shop_down;
    private TextView fg_shop_good;
    private TextView fg_shop_food;
    private TextView fg_shop_train;
    private TextView go_pay;//结算
    /**
     * Running sum of sell price times store_nums over all rows; loadGood resets it to 0.
     */
    private double totalPrice=0;
    private LinearLayout linOrder;
    /**
     * One entry per child row, serialized as the "goodsids" extra for CartOrderActivity.
     */
    private List<Goodsids> goodsidsesList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shopping_down;
    }

    @Override
    public void initView(View rootView) {
        fg_shopping_expand = (ExpandableListView) rootView.findViewById(R.id.fg_shopping_expand);
        total_price = (TextView) rootView.findViewById(R.id.total_price_down);
        fg_shop_up = (TextView) rootView.findViewById(R.id.fg_shop_up);
        fg_shop_down = (TextView) rootView.findViewById(R.id.fg_shop_down);
        fg_shop_good = (TextView) rootView.findViewById(R.id.fg_shop_good);
        fg_shop_food = (TextView) rootView.findViewById(R.id.fg_shop_food);
        fg_shop_train = (TextView) rootView.findViewById(R.id.fg_shop_train);
        go_pay = (TextView) rootView.findViewById(R.id.go_pay_down);
        linOrder = (LinearLayout) rootView.findViewById(R.id.lin_no_order);
    }

    @Override
    protected void initListener() {
        super.initListener();
        go_pay.setOnClickListener(this);
        fg_shop_up.setOnClickListener(this);
        fg_shop_good.setOnClickListener(this);
        fg_shop_food.setOnClickListener(this);
        fg_shop_train.setOnClickListener(this);
        fg_shop_down.setOnClickListener(this);
    }

    public void initEvent(){
        // Falls back to uid 0 when none is stored.
        uid = SpUtils.getIntConfig("uid", 0);
        shoppingAdapter = new ShoppingDownAdapter(mContext,orderList);
        fg_shopping_expand.setGroupIndicator(null);//去掉ExpandableListView起始跟ListView不一致的问题
        fg_shopping_expand.setAdapter(shoppingAdapter);
        //设置一级item点击的监听，消费点击事件使分组不能收起
        fg_shopping_expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the groups expanded in jsonShopping
                // cannot be collapsed.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadGood();
    }

    public void loadGood(){
        // Reset the row list, the check-out lines, the total and both parameter maps so each
        // request is built from scratch and the adapter's list is emptied before new rows arrive.
        orderList.clear();
        goodsidsesList.clear();
        totalPrice = 0;
        map.clear();
        treeMap.clear();

        map.put("time", getCurTime());
        // The empty token goes in now so the key is part of the signed set; the later put only
        // replaces the value, so token keeps its second place in the LinkedHashMap order.
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("type", "1");//1已下架
        map.put("linetype", "2");
        // The signature is taken over the sorted copy, so the key order used for signing does not
        // depend on insertion order.
        treeMap.putAll(map);
        //拼接sign
        token = MD5Utils.md5(treeMap);
        //token加入到参数中
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        // All parameters travel in the URL; there is no body.
        sendRequest(TAG_SHOPPING_DOWN_GOODS, Config.getUrl(ApiUtils.URL_SHOPPING)+params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean parseOK, String requestId, String jsonText) {
        // Failed parses and null text are ignored, leaving the view as it was.
        if (parseOK && jsonText != null) {
            if (requestId.equals(TAG_SHOPPING_DOWN_GOODS)) {
                jsonShopping(jsonText);
            }
        }
    }

    /**
     * 解析购物车
     * @param jsonText
     */
    public void jsonShopping(final String jsonText) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            String msg = jsonObject.getString("msg");
            // An empty cart is detected by this exact message text; it shows the lin_no_order
            // placeholder instead of the list.
            if("您的购物车为空".equals(msg)){
                linOrder.setVisibility(View.VISIBLE);
                fg_shopping_expand.setVisibility(View.GONE);
            }else{
                fg_shopping_expand.setVisibility(View.VISIBLE);
                linOrder.setVisibility(View.GONE);
                Gson gson = new Gson();
                Shopping order = gson.fromJson(jsonText, Shopping.class);
                // Any other code leaves the rows, entries and total as loadGood reset them, and
                // the adapter is not refreshed.
                if (order.getCode().equals("200")) {
                    orderList.addAll(order.getData());
                    for (int i = 0; i < orderList.size(); i++) {
                        // Each group is expanded as it is walked, matching the click listener that
                        // keeps groups open.
                        fg_shopping_expand.expandGroup(i);
                        for (int j = 0; j < orderList.get(i).getChildren().size(); j++) {
                            Goodsids goodsids = new Goodsids();
                            int number = orderList.get(i).getChildren().get(j).getStore_nums();
                            goodsids.setProduct_id(orderList.get(i).getChildren().get(j).getId()+"");
                            goodsids.setNum(number+"");
                            goodsidsesList.add(goodsids);
                            // For example, sell_price "12.5" with store_nums 2 adds 25.0. A price
                            // that is not numeric throws, and the catch below skips the remaining
                            // rows, the total text and the refresh.
                            totalPrice += (Double.parseDouble(orderList.get(i).getChildren().get(j).getSell_price()))*number;
                        }
                    }
                    // Shown as the double's default text, e.g. 25.0.
                    total_price.setText(totalPrice+"");
                    shoppingAdapter.refresh(orderList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_pay_down://结算
                // Check-out starts only after at least one row has been parsed.
                if(goodsidsesList.size()!=0){
                    Intent intent1 = new Intent(getActivity(),CartOrderActivity.class);
                    intent1.putExtra("goodsids",new Gson().toJson(goodsidsesList));
                    startActivity(intent1);
                }
                break;
        }
    }
}
