/*
 * Shows the details of one food order, read-only. initData signs a parameter map the same way the
 * shop-order screen does: time, a placeholder token, uid and orderid, an MD5 hash of a key-sorted
 * copy, then the hash stored back as token. It sends the signed GET to the food-detail endpoint
 * under TAG_FOOD_ORDERDETAILS. getResult passes the matching reply to jsonDetails, which fills the
 * price, number and time views and adds the order to OrderDetailList, the list given to the
 * adapter. Tapping a child row opens the goods details for that item.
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
import com.zm.wtb.adapter.OrderFoodDetailAdapter;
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

public class OrderDetailsFoodActivity extends WtbBaseActivity implements OnItemClickListener {
    private MyExpandaleListView expandableListView;
    private OrderFoodDetailAdapter orderDetailAdapter;
    private ScrollView scrollView;
    private TextView  txtFreight;
    /**
     * 税费
     */
    private TextView txtTaxes;
    private TextView  txtNo;
    private TextView  act_order_no;

    private TextView  txtCreatTime;

    private TextView  txtPayTime;

    private TextView  txtPayWay;


    /**
     * User id read once in initData and reused for the request.
     */
    private int uid;
    private String token;

    private String goodsidsAdd;

    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();

    /**
     * 订单详情
     */
    private String TAG_FOOD_ORDERDETAILS="TAG_FOOD_ORDERDETAILS";

    private String orderId;

    //订单详情
    private List<OrderDetail.DataBean> OrderDetailList = new ArrayList<>();
    private List<AddOrder> addList = new ArrayList<>();


    protected int getLayoutId() {
        return R.layout.act_order_details_food;
    }

    protected void initView() {


        initHead(this);
        setBackground(UIUtil.getColor(R.color.color_red));
        setLeftImageRes(R.mipmap.ic_back_white);
        setTitle("订单详情", View.VISIBLE, UIUtil.getColor(R.color.color_white));
        expandableListView = (MyExpandaleListView) findViewById(R.id.act_order_details_expand);
        act_order_no=(TextView)findViewById(R.id.act_order_no);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtCreatTime=(TextView) findViewById(R.id.act_order_details_creatime);
        txtPayWay=(TextView)findViewById(R.id.txt_payWay_act_order_detail);
        txtTaxes=(TextView) findViewById(R.id.act_order_details_tax);
        txtFreight=(TextView) findViewById(R.id.act_order_details_pay);
        txtNo=(TextView) findViewById(R.id.act_order_details_no);
        txtPayTime=(TextView) findViewById(R.id.act_order_details_paytime);

        scrollView.smoothScrollTo(0, 0);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // Every child row opens goods details; unlike the shop-order screen, no row leads
                // to refund details.
                Intent intent=new Intent(OrderDetailsFoodActivity.this, DetailsGoodsActivity.class);
                intent.putExtra("goodsId", OrderDetailList.get(groupPosition).getSub_list().get(childPosition).getGoods_id());
                startActivity(intent);
                return true;
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();

        // 0 when no uid has been stored.
        uid = SpUtils.getIntConfig("uid", 0);
        orderId = getIntent().getStringExtra("orderid");

        orderDetailAdapter=new OrderFoodDetailAdapter(this,OrderDetailList,this);
        expandableListView.setAdapter(orderDetailAdapter);

            //订单数据
            map.put("time", getCurTime());
            // token is still null here. The key is put so it exists in the sorted copy and is
            // replaced after hashing.
            map.put("token", token);
            map.put("uid", uid+"");
            map.put("orderid",orderId);

            treeMap.putAll(map);
            // The hash of the sorted copy becomes the token value that getStr places in the URL
            // suffix.
            token = MD5Utils.md5(treeMap);
            map.put("token", token);
            String params = MD5Utils.getStr(map);
            sendRequest(TAG_FOOD_ORDERDETAILS, Config.getUrl(ApiUtils.URL_FOOD_DETAIL)+params, NetLinkerMethod.GET);

    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        switch (view.getId()) {

            case R.id.item_cartorder_delete:
                break;

        }
    }




    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {


            case R.id.item_cartorder_delete:
                break;

            case R.id.item_cartorder_pay:
                break;

       }
    }



    @Override
    public void getResult(boolean isSuccess, String api, String result) {
        super.getResult(isSuccess, api, result);
        if (isSuccess && api != null) {

           // Only the food-detail tag is handled; other replies are ignored after the base class
           // sees them.
           if (api.equals(TAG_FOOD_ORDERDETAILS)) {
                //订单详情状态
                jsonDetails(result);

            }
           }
    }




    /**
     * 解析订单详情
     */
    public void jsonDetails(String result) {
        try {
            OrderDetail mOrderDetail =new Gson().fromJson(result,OrderDetail.class);
            // Views are filled only when the reply code is 200. Parse errors and other exceptions
            // are caught, and nothing is shown.
            if (mOrderDetail.getCode() == 200) {
                OrderDetail mOrderDetail2 =new Gson().fromJson(result,OrderDetail.class);
                OrderDetail.DataBean  dataBean=mOrderDetail.getData();
                txtFreight.setText("含运费：¥" + dataBean.getReal_freight());
                txtTaxes.setText("含税费：¥" + dataBean.getTaxes());
                txtNo.setText("订单编号:" + mOrderDetail.getData().getOrder_no());
                txtCreatTime.setText("创建时间：" + mOrderDetail.getData().getCreate_time());
                // A null pay type or pay time becomes the text "null", and isShow hides that view.
                txtPayWay.setText("支付方式："+isShow(dataBean.getPay_type()+"",txtPayWay));
                txtPayTime.setText("付款时间："+isShow(dataBean.getPay_time()+"",txtPayTime));
                // Added before the groups are expanded and the adapter is notified, so each group
                // index exists when it is expanded.
                OrderDetailList.add(mOrderDetail.getData());
                for (int i = 0; i < OrderDetailList.size(); i++) {
                    expandableListView.expandGroup(i);
                }
                // orderId is replaced by the numeric id from the reply as text, so an id of 57
                // becomes "57".
                orderId=""+mOrderDetail.getData().getId();
                act_order_no.setText("订单号:" + mOrderDetail.getData().getOrder_no());

                orderDetailAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){


        }
    }


    public String isShow(String str, TextView txtView)
    {
        // Hides the view both for an empty string and for the text "null" that concatenating a
        // null field produces. It still returns str, so the caller sets it on the hidden view.
        if(TextUtils.isEmpty(str) || "null".equals(str))
        {
            txtView.setVisibility(View.GONE);
        }
        return str;
    }

}
