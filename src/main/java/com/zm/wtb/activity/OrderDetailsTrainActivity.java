/*
 * Shows the details of one train order. initData signs a GET request with the stored uid and the
 * order id from the launching intent, and getResult passes the matching reply to jsonDetails.
 * jsonDetails parses the reply with Gson, fills the header text views and appends the order data
 * to OrderDetailList, the list the expandable adapter was built with. It then expands every group
 * and refreshes the adapter. Tapping a child row opens DetailsGoodsActivity for that row's goods
 * id, looked up through the same list.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.OrderTrainDetailAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.OrderDetail;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyExpandaleListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class OrderDetailsTrainActivity extends WtbBaseActivity implements OnItemClickListener {
    private ScrollView scrollView ;
    private OrderTrainDetailAdapter orderDetailAdapter ;
    /**
     * Request parameters in insertion order; this is the map passed to MD5Utils.getStr to build
     * the query string.
     */
    private LinkedHashMap<String,String> map  = new LinkedHashMap<>() ;
    /**
     * The same entries sorted by key, used only as the input to MD5Utils.md5.
     */
    private TreeMap<String,String> treeMap = new TreeMap<>() ;
    private String TAG_TRAIN_ORDERDETAILS = "TAG_TRAIN_ORDERDETAILS" ;
    /**
     * Unset until initData computes the signature, so the first token entry put into the map
     * carries that unset value.
     */
    private String token ;
    private int uid ;
    private String orderId ;
    /**
     * Groups of the expandable list, shared by reference with the adapter, so appending here and
     * calling notifyDataSetChanged is what makes rows appear.
     */
    private List<OrderDetail.DataBean> OrderDetailList = new ArrayList<>() ;
    private TextView txtCreatTime , txtPayWay , txtNo , txtTaxes ,txtFreight,txtPayTime;
    private MyExpandaleListView expandableListView ;
    private List<AddOrder> addList = new ArrayList<>() ;
    private TextView act_order_no ;
    private String goodsidsAdd ;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_details_food;
    }

    @Override
    protected void initView() {

        initHead(this);
        setBackground(UIUtil.getColor(R.color.color_red));
        setLeftImageRes(R.mipmap.ic_back_white);
        setTitle("订单详情", View.VISIBLE, UIUtil.getColor(R.color.color_white));
        expandableListView = (MyExpandaleListView) findViewById(R.id.act_order_details_expand);
        act_order_no = (TextView) findViewById(R.id.act_order_no);
        txtCreatTime = (TextView) findViewById(R.id.act_order_details_creatime);
        txtPayWay = (TextView) findViewById(R.id.txt_payWay_act_order_detail);
        txtTaxes = (TextView) findViewById(R.id.act_order_details_tax);
        txtFreight = (TextView) findViewById(R.id.act_order_details_pay);
        txtNo = (TextView) findViewById(R.id.act_order_details_no);
        txtPayTime = (TextView) findViewById(R.id.act_order_details_paytime);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(OrderDetailsTrainActivity.this,DetailsGoodsActivity.class) ;
                // groupPosition indexes OrderDetailList and childPosition indexes that group's
                // sub_list, the list the adapter was built with, so both fit any row on screen.
                intent.putExtra("goodsId",OrderDetailList.get(groupPosition).getSub_list().get(childPosition).getGoods_id());
                startActivity(intent);

                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // uid falls back to 0 when no value has been stored.
        uid = SpUtils.getIntConfig("uid", 0);
        orderId = getIntent().getStringExtra("orderid") ;
        orderDetailAdapter = new OrderTrainDetailAdapter(OrderDetailsTrainActivity.this, OrderDetailList,this);
        expandableListView.setAdapter(orderDetailAdapter);

        // The four entries go in this order for the query, while the TreeMap copy sorts them as
        // orderid, time, token, uid for hashing; the hash then overwrites the token entry, so the
        // query carries the signature in the token slot.
        map.put("time", getCurTime());
        map.put("token", token);
        map.put("uid", uid+"");
        map.put("orderid", orderId);
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);

        // The signed parameters are appended directly to the endpoint URL, and the reply comes
        // back through getResult under TAG_TRAIN_ORDERDETAILS.
        sendRequest(TAG_TRAIN_ORDERDETAILS, Config.getUrl(ApiUtils.URL_TRAIN_ORDERDETAIL) + params, NetLinkerMethod.GET);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int pos) {
        switch (v.getId()) {

            case R.id.item_cartorder_delete:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void getResult(boolean isSuccess, String requestId, String result) {
        super.getResult(isSuccess, requestId, result);
        // The super call runs for every reply, but only a successful one with this tag is parsed;
        // the null check keeps equals from being called on a null id.
        if (isSuccess && requestId != null && requestId.equals(TAG_TRAIN_ORDERDETAILS)) {
            jsonDetails(result);
        }

    }

    public void jsonDetails(String result) {
        try {
            OrderDetail  orderDetail = new Gson().fromJson(result,OrderDetail.class) ;
            // Only code 200 updates the screen; an exception while parsing or filling views ends
            // the method in the catch, leaving whatever was already set.
            if (orderDetail.getCode() == 200) {
                OrderDetail model = new Gson().fromJson(result,OrderDetail.class) ;
                OrderDetail.DataBean data = orderDetail.getData() ;
                txtFreight.setText("含运费：¥" +data.getReal_freight());
                txtTaxes.setText("含税费：¥"+data.getTaxes());
                txtNo.setText("订单编号:"+orderDetail.getData().getOrder_no());
                txtCreatTime.setText("创建时间："+orderDetail.getData().getCreate_time());
                // The values are turned into strings first, so if pay_time is null the string is
                // "null", txtPayTime is hidden and its text becomes 付款时间：null.
                txtPayWay.setText("支付方式："+isShow(data.getPay_type()+"",txtPayWay));
                txtPayTime.setText("付款时间："+isShow(data.getPay_time()+"",txtPayTime));
                // Each successful reply adds one group, and the loop then expands every group in
                // the list, earlier ones included.
                OrderDetailList.add(orderDetail.getData());
                for (int i = 0 ; i < OrderDetailList.size() ; i ++) {
                    expandableListView.expandGroup(i);
                }
                // orderId is replaced by the id from the reply, converted to a string.
                orderId = orderDetail.getData().getId()+"";
                act_order_no.setText("订单号:"+orderDetail.getData().getOrder_no());
                // The adapter holds the same list, so this refresh is what draws the appended
                // group.
                orderDetailAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the view when str is empty or "null" (a null field joined to "") and never makes it
     * visible again. The string is still returned, so the caller sets the text anyway.
     */
    public String isShow(String str , TextView txt) {
        if(TextUtils.isEmpty(str) || "null".equals(str)) {
            txt.setVisibility(View.GONE);
        }
        return str ;
    }
}
