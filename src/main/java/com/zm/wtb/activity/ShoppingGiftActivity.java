/*
 * Lists the free-gift cart in an ExpandableListView and lets the user remove items or go on to an
 * order. initData reads the uid, attaches ShoppingGiftAdapter over liGift, and loadGift fetches
 * the items with a signed GET. The adapter's childDelete callback stores the row's positions and
 * ids, and loadChange posts the removal. When the reply is "200", jsonChange deletes that row from
 * liGift. goNext flattens every remaining child into Goodsids and opens CartOrderActivity with
 * them as JSON.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.ShoppingGiftAdapter;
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

public class ShoppingGiftActivity extends WtbBaseActivity implements ShoppingGiftAdapter.ModifyDeteleInterface{
    private ExpandableListView lvExpandable;
    private TextView txtGoPay;
    /**
     * position_group and position_child record the row awaiting a delete reply; another
     * childDelete before that reply arrives overwrites them.
     */
    private int uid,position_child,position_group,product_id,goods_id;

    private ShoppingGiftAdapter shoppingGiftAdapter;
    /**
     * Owned by this activity and shared with the adapter, which is refreshed after every change to
     * it.
     */
    private List<Shopping.DataBean> liGift=new ArrayList<>();

    private String TAG_SHOP_GIFT="TAG_SHOP_GIFT";
    private String TAG_SHOP_GIFTCHANGE="TAG_SHOP_GIFTCHANGE";

    private List<Goodsids> goodsidsesList=new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.act_shop_gift;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("免费领", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        lvExpandable = (ExpandableListView) findViewById(R.id.fg_shopping_expand);
         txtGoPay= (TextView) findViewById(R.id.go_pay_down);
        initListener();
    }
    public void initListener(){
        txtGoPay.setOnClickListener(this);

        lvExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView,View view, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed and stay
                // expanded as set in jsonGift.
                return true;
            }
        });

    }

    public void initEvent(){
        uid= SpUtils.getIntConfig("uid", 0);

        shoppingGiftAdapter=new ShoppingGiftAdapter(this,liGift,this);

        lvExpandable.setAdapter(shoppingGiftAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();

        loadGift();

    }
    /**
     * The request is signed the same way as every other request in this class: the token is the
     * MD5 of the key-sorted map, including its placeholder token entry, and the result is appended
     * to the URL as a query string.
     */
    public void loadGift(){
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("time",getCurTime());
        map.put("token","");
        map.put("uid",""+uid);
        TreeMap<String,String> treeMap=new TreeMap<>();
        treeMap.putAll(map);
        String token= MD5Utils.md5(treeMap);
        map.put("token",token);
        String params=MD5Utils.getStr(map);
        sendRequest(TAG_SHOP_GIFT, Config.getUrl(ApiUtils.URL_SHOP_GIFT)+params,null, NetLinkerMethod.GET);
    }

    public void loadChange(){
        LinkedHashMap<String,String> map=new LinkedHashMap<>();
        map.put("time",getCurTime());
        map.put("token","");
        map.put("uid",""+uid);
        // Fixed promotion id sent with every removal request.
        map.put("promotion_id","89");
        map.put("product_id",""+product_id);
        map.put("goods_id",""+goods_id);
        TreeMap<String,String> treeMap=new TreeMap<>();
        treeMap.putAll(map);
        String token= MD5Utils.md5(treeMap);
        map.put("token",token);
        MD5Utils.getStr(map);
        // The map is posted as the form body, together with the goods and product ids that
        // childDelete stored.
        sendRequest(TAG_SHOP_GIFTCHANGE, Config.getUrl(ApiUtils.URL_SHOP_GIFTCHANGE),map, NetLinkerMethod.POST);

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success&&response!=null){
            if (TAG_SHOP_GIFT.equals(requestId)){
                 jsonGift(response);
            }else if (TAG_SHOP_GIFTCHANGE.equals(requestId)){
                   jsonChange(response);
            }

        }

    }

    public void jsonGift(String response){
        try {
            JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("msg");
            // An empty cart is recognised by this exact server message and only shows a toast; the
            // JSON is not parsed into Shopping beans.
            if ("您的购物车为空".equals(msg)){
                Toast.makeText(this, "天天送礼," + msg, Toast.LENGTH_SHORT).show();

            }else{
                final Shopping order = new Gson().fromJson(response, Shopping.class);
                if (order.getCode().equals("200")) {
                    // Items are appended to the existing list, then every group is expanded before
                    // the adapter is refreshed.
                    liGift.addAll(order.getData());
                    for (int i = 0; i < liGift.size(); i++) {
                        lvExpandable.expandGroup(i);
                    }
                    shoppingGiftAdapter.refresh(liGift);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.go_pay_down:
               goNext();
                break;
        }
    }

    /**
     * Builds one Goodsids entry per child across all groups. For example, groups with 2 and 1
     * children produce 3 entries, each holding the child's id as product_id and its cart_num as
     * num.
     */
    public void goNext(){
        goodsidsesList.clear();
        for (int i = 0; i < liGift.size(); i++) {
            List<Shopping.DataBean.ChildrenBean> childBean = liGift.get(i).getChildren();
            for (int j = 0; j < childBean.size(); j++) {
                Goodsids goodsidss = new Goodsids();
                goodsidss.setProduct_id(childBean.get(j).getId()+"");
                goodsidss.setNum(childBean.get(j).getCart_num()+"");
                goodsidsesList.add(goodsidss);
            }
        }
        // An empty result shows a toast instead of opening the order screen.
        if (goodsidsesList.size() == 0) {
            Toast.makeText(this, "购物车为空", Toast.LENGTH_SHORT).show();
        }else{
           Intent  intent=new Intent(this,CartOrderActivity.class);
            // type 5 tells CartOrderActivity what kind of order this is, and goodsids carries the
            // list serialized with Gson.
            intent.putExtra("type",5);
            intent.putExtra("goodsids",new Gson().toJson(goodsidsesList));
            startActivity(intent);
        }
    }

   public void jsonChange(String response){
       try {
           JSONObject jsonObject=new JSONObject(response);
           String msg=jsonObject.getString("msg");

           String code=jsonObject.getString("code");
           if ("200".equals(code)){
               // Removes the child at the stored positions. If that was the group's last child,
               // the group is removed too: deleting child 0 of a one-child group 0 drops group 0.
               liGift.get(position_group).getChildren().remove(position_child);
               if (liGift.get(position_group).getChildren().size() == 0) {
                   liGift.remove(position_group);
               }
               shoppingGiftAdapter.refresh(liGift);
           }
           // The server's msg is shown whether or not the removal succeeded; exceptions are
           // swallowed without any message.
           Toast.makeText(ShoppingGiftActivity.this, msg,  Toast.LENGTH_SHORT).show();
       } catch (Exception e) {
       }

   }
    @Override
    public void childDelete(int groupPosition, int childPosition, List<Shopping.DataBean> child) {
        // Reads the row from liGift at the given positions rather than from the list the adapter
        // passes in.
        Shopping.DataBean.ChildrenBean dataBean=liGift.get(groupPosition).getChildren().get(childPosition);
        if(dataBean!=null){
            position_child=childPosition;
            position_group=groupPosition;
            goods_id=dataBean.getGoods_id();
            product_id=dataBean.getId();
            loadChange();
        }


    }
}
