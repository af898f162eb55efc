/*
 * Shows one shop order's details and lets the user pay for it, confirm receipt, view logistics,
 * copy the order number or call a phone number. initData reads the "orderid" extra and builds
 * request parameters in map. It signs them with an MD5 hash of a key-sorted copy and sends a GET
 * tagged TAG_ORDER_DETAILS. getResult sends each reply to jsonDetails or jsonChange by tag.
 * jsonDetails fills the views, adds the order to OrderDetailList (the list the adapter was given)
 * and calls status() to set the buttons. The pay button's label then decides what a tap does, and
 * confirming receipt goes through loadChange as a signed POST.
 */
package com.zm.wtb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.OrderGoodDetailAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.OrderDetail;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyExpandaleListView;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderDetailsActivity extends WtbBaseActivity implements OnItemClickListener {
    private MyExpandaleListView expandableListView;
    private OrderGoodDetailAdapter orderDetailAdapter;
    private ScrollView scrollView;
    /**
     * 顶部订单号
     */
    private TextView act_order_no;
    /**
     * 复制订单号按钮
     */
    private TextView btnOrderNo;
    /**
     * 订单状态
     */
    private TextView mTxtTitleStatus;
    /**
     * 运费
     */
    private TextView  txtFreight;
    /**
     * 税费
     */
    private TextView txtTaxes;
    /**
     * 收货人姓名
     */
    private TextView txtName;
    /**
     * 收货人电话
     */
    private TextView txtPhone;
    /**
     * 电话
     */
    private TextView txtPhoneBottom;
    /**
     * 地址
     */
    private TextView  txtAddress;
    /**
     * 订单编号
     */
    private TextView  txtNo;
    /**
     * 创建时间
     */
    private TextView  txtCreatTime;
    /**
     * 支付时间
     */
    private TextView  txtPayTime;
    /**
     * 支付方式
     */
    private TextView  txtPayWay;

    /**
     * 商品数量
     */
    private TextView  txtCount;

    private TextView deleteBtn;
    private TextView payBtn;

    private String token;

    private String goodsidsAdd;
    /**
     * 实付款
     */
    private TextView txtAllMoney;
    private TextView act_order_details_logistal;

    /**
     * 订单处理
     */
    private String TAG_ORDERHANDLE="TAG_ORDERHANDLE";

    /**
     * Request parameters in insertion order. They are kept between requests, so loadChange reuses
     * the time, uid and orderid entries that initData put here unless it overwrites them.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    /**
     * Key-sorted copy of map, passed to MD5Utils.md5 to produce the token value.
     */
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();

    /**
     * 订单详情
     */
    private String TAG_ORDER_DETAILS="TAG_ORDER_DETAILS";

    private String orderId;
    /**
     * 订单状态
     */
    private int inStatus;

    //订单详情
    private List<OrderDetail.DataBean> OrderDetailList = new ArrayList<>();
    private List<AddOrder> addList = new ArrayList<>();
    /**
     * Data of the last order parsed by jsonDetails.
     */
    private OrderDetail.DataBean dataBean;
    protected int getLayoutId() {
        return R.layout.act_order_details;
    }

    protected void initView() {


        initHead(this);
        setTitle("订单详情", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        expandableListView = (MyExpandaleListView) findViewById(R.id.act_order_details_expand);

        scrollView = (ScrollView) findViewById(R.id.scrollView);


        act_order_no = (TextView) findViewById(R.id.act_order_no);
        act_order_details_logistal=(TextView) findViewById(R.id.act_order_details_logistal);
        btnOrderNo=(TextView)findViewById(R.id.btn_act_order_details_no);
        txtCreatTime=(TextView) findViewById(R.id.act_order_details_creatime);
        txtPayWay=(TextView)findViewById(R.id.txt_payWay_act_order_detail);
        txtTaxes=(TextView) findViewById(R.id.act_order_details_tax);
        mTxtTitleStatus=(TextView) findViewById(R.id.txt_title_act_order_detail);
        txtFreight=(TextView) findViewById(R.id.act_order_details_pay);
        txtName=(TextView) findViewById(R.id.act_order_details_name);
        txtNo=(TextView) findViewById(R.id.act_order_details_no);
        txtPayTime=(TextView) findViewById(R.id.act_order_details_paytime);
        txtPhone=(TextView) findViewById(R.id.act_order_details_phone);
        txtAddress=(TextView) findViewById(R.id.act_order_details_address);
        txtPhoneBottom=(TextView)findViewById(R.id.txt_phone_act_order_detail);
        txtAllMoney=(TextView)findViewById(R.id.act_order_details_money);
        deleteBtn=(TextView)findViewById(R.id.item_cartorder_delete);
        payBtn=(TextView)findViewById(R.id.item_cartorder_pay);
        txtAllMoney=(TextView)findViewById(R.id.act_order_details_money);
        txtCount =(TextView)findViewById(R.id.txt_count_act_order_details);

        act_order_details_logistal.setOnClickListener(this);
        txtPhoneBottom.setOnClickListener(this);
        btnOrderNo.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        scrollView.smoothScrollTo(0, 0);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                //有退款记录时进入退款详情，否则进入商品详情
                OrderDetail.DataBean.SubListBean subListBean=OrderDetailList.get(groupPosition).getSub_list().get(childPosition);
                // Groups follow the entries of OrderDetailList in order, so groupPosition indexes
                // that list directly. A refund id of 0 means the item has no refund record.
                int refund_id=subListBean.getRefund_id();
                if(refund_id!=0){
                    Intent intent=new Intent(OrderDetailsActivity.this,ReturnDeActivity.class);
                    intent.putExtra("returnId",subListBean.getRefund_id());
                    intent.putExtra("isSend",subListBean.getIs_send());
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(OrderDetailsActivity.this, DetailsGoodsActivity.class);
                    intent.putExtra("goodsId", subListBean.getGoods_id());
                    startActivity(intent);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }



    @Override
    protected void initData() {
        super.initData();

        // If the extra is missing, orderId is null and that null goes into the request parameters.
        orderId = getIntent().getStringExtra("orderid");

        // The adapter receives OrderDetailList and this activity as its item listener. The list
        // stays empty until jsonDetails adds the parsed order.
        orderDetailAdapter=new OrderGoodDetailAdapter(this,OrderDetailList,this);
        expandableListView.setAdapter(orderDetailAdapter);

            //订单数据
            map.put("time", getCurTime());
            // On this first request the token field is still null. The key is put anyway so it
            // exists in the sorted copy, and it is replaced below by the computed hash.
            map.put("token", token);
            map.put("uid", SpUtils.getIntConfig("uid", 0)+"");
            map.put("orderid",orderId);

            // The hash is computed over the sorted copy and then stored back under "token". getStr
            // turns map into the suffix appended to the GET URL.
            treeMap.putAll(map);
            token = MD5Utils.md5(treeMap);
            map.put("token", token);
            String params = MD5Utils.getStr(map);
            sendRequest(TAG_ORDER_DETAILS, Config.getUrl(ApiUtils.URL_ORDER_DETAIL)+params, NetLinkerMethod.GET);


    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        switch (view.getId()) {

            case R.id.item_cartorder_delete:
                break;

        }
    }

    /**
     * 提交订单处理请求
     * @param type
     */
    public  void loadChange(int type){
        // Runs only after jsonDetails has added the order, so a tap before the details arrive
        // sends nothing.
        if(OrderDetailList.size()!=0){
            map.remove("status");
            map.remove("num");
            map.remove("page");
            // Blanking the token before sorting means the hash covers an empty token, not the
            // previous request's hash.
            map.put("token","");
            map.put("orderid",orderId);
            // The action code comes from the caller; confirming receipt passes 4.
            map.put("type", type+"");
            treeMap.clear();
            treeMap.putAll(map);
            token = MD5Utils.md5(treeMap);
            map.put("token", token);
            // Sent as a POST with map as the parameters. The reply comes back to getResult under
            // TAG_ORDERHANDLE.
            sendRequest(TAG_ORDERHANDLE, Config.getUrl(ApiUtils.URL_ORDERHANDLE), map, NetLinkerMethod.POST);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.act_order_details_logistal:
                Intent intent1=new Intent(this, LogisticalActivity.class);
              intent1.putExtra("orderid",""+orderId);
                startActivity(intent1);
                break;

            //复制订单编号
            case R.id.btn_act_order_details_no:
                onClickCopy();
                break;
            case R.id.txt_phone_act_order_detail:
                callPhone();
                break;

            case R.id.item_cartorder_delete:
                // status() labels this button "查看物流" for statuses 5 and 8, so a tap opens
                // logistics just like the logistics line does.
                Intent intent=new Intent(OrderDetailsActivity.this, LogisticalActivity.class);
                intent.putExtra("orderid",orderId);
                startActivity(intent);
                break;

            case R.id.item_cartorder_pay:
                // The label set by status() picks the action: "去支付" (status 1) opens payment and
                // "确认收货" (status 8) sends type 4. Any other label does nothing.
                String patTag = payBtn.getText().toString();
                if ("去支付".equals(patTag)) {
                    Intent intent2=new Intent(this, WXPayEntryActivity.class);
                    intent2.putExtra("orderids",orderId);
                    intent2.putExtra("isGood",true);
                    startActivity(intent2);
                }
                if ("确认收货".equals(patTag)) {
                    loadChange(4);
                }

                break;



        }
    }


    /**
     * 复制订单编号
     */
    public void onClickCopy() {
        ClipboardManager cm = (ClipboardManager) this
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the full text of txtNo, which includes the "订单编号:" prefix added in jsonDetails.
        cm.setText(txtNo.getText());
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }

    //拨打电话
    public void callPhone() {
        // ACTION_DIAL opens the dialer with the number and needs no permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The dialed number is a fixed string in code, not the order's mobile.
        Uri data = Uri.parse("tel:" + "02100000000");
        intent.setData(data);
        startActivity(intent);

    }
    @Override
    public void getResult(boolean isSuccess, String api, String result) {
        super.getResult(isSuccess, api, result);
        // Failed replies and replies without a tag stop here, after the base class has handled
        // them.
        if (isSuccess && api != null) {
            if (api.equals(TAG_ORDER_DETAILS)) {
                //订单详情状态
                jsonDetails(result);

            }
            else if (TAG_ORDERHANDLE.equals(api)) {

                jsonChange(result);
            }
        }
    }


    /**
     * 解析订单详情
     */
    public void jsonDetails(String result) {
        try {
            // Any exception while filling the views, such as a NullPointerException from missing
            // data, is printed. The views set after that point keep their earlier content.
            OrderDetail mOrderDetail =new Gson().fromJson(result,OrderDetail.class);
            if (mOrderDetail.getCode() == 200) {
                dataBean = mOrderDetail.getData();
                inStatus =dataBean.getStatus();
                txtName.setText(dataBean.getAccept_name());
                // Concatenating with "" turns a null field into the text "null", which isShow then
                // hides.
                txtPhone.setText(isShow(dataBean.getMobile()+"",txtPhone));
                txtAddress.setText("地址："+dataBean.getAddress());
                txtFreight.setText("含运费：¥" + dataBean.getReal_freight());
                txtTaxes.setText("含税费：¥" + dataBean.getTaxes());
                txtNo.setText("订单编号:" + mOrderDetail.getData().getOrder_no());
                txtCreatTime.setText("创建时间：" + mOrderDetail.getData().getCreate_time());
                txtPayWay.setText("支付方式："+isShow(dataBean.getPay_type()+"",txtPayWay));
                txtPayTime.setText("付款时间："+isShow(dataBean.getPay_time()+"",txtPayTime));
                txtAllMoney.setText("¥" + dataBean.getOrder_amount());
                txtCount.setText("共" + dataBean.getCount() + "件商品,实付款:       ");
                // The order is added before the groups are expanded and the adapter is notified,
                // so group 0 exists when it is expanded.
                OrderDetailList.add(dataBean);

                // Logistics text longer than 25 characters is cut to its first 24. For example, 30
                // characters show 24. An order without logistics yet has no first_exp to show.
                if (dataBean.getFirst_exp() != null) act_order_details_logistal.setText(dataBean.getFirst_exp().length()>25?dataBean.getFirst_exp().substring(0,24):dataBean.getFirst_exp());
                // status() also sets button visibility and labels, so it has to run after the
                // views are bound.
                mTxtTitleStatus.setText(status(inStatus));
                for (int i = 0; i < OrderDetailList.size(); i++) {
                    expandableListView.expandGroup(i);
                }
                act_order_no.setText("订单号:" + mOrderDetail.getData().getOrder_no());
                // Passes the order's type to the adapter before the refresh so the rows are drawn
                // with it.
                orderDetailAdapter.setType(dataBean.getType());
                orderDetailAdapter.notifyDataSetChanged();

            }
        }catch (Exception e){
           e.printStackTrace();

        }
    }

    /**
     * 订单处理结果
     */
    public void jsonChange(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            // getString throws when "code" or "msg" is missing. The exception is caught below, and
            // no toast is shown.
            String code = jsonObject.getString("code");
            String msg=jsonObject.getString("msg");
            if ("200".equals(code)) {
                Toast.makeText(this, "操作成功,"+msg, Toast.LENGTH_SHORT).show();
                // On success the screen closes after the toast.
                finish();
            }
            else{
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
        }
    }
    //设置订单状态
    public String status(int status){
          // All three controls are made visible first, so each status only hides what it needs,
          // even if status() runs more than once.
          deleteBtn.setVisibility(View.VISIBLE);
          payBtn.setVisibility(View.VISIBLE);
        act_order_details_logistal.setVisibility(View.VISIBLE);
       String string = "";
        // Status 1 shows "未支付" with only "去支付". Status 2 shows "待发货" with no buttons. Status 5
        // shows "完成订单" with only "查看物流". Status 8 shows "待收货" with "查看物流" and "确认收货".
        if(status==1){
           payBtn.setText("去支付");
            act_order_details_logistal.setVisibility(View.GONE);
           deleteBtn.setVisibility(View.GONE);

            string= "未支付";

        }else if(status==2) {
            payBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            act_order_details_logistal.setVisibility(View.GONE);
            string= "待发货";
        }else if(status==5) {
            payBtn.setVisibility(View.GONE);
            deleteBtn.setText("查看物流");
            string= "完成订单";
        }else if(status==8){
            deleteBtn.setText("查看物流");
            payBtn.setText("确认收货");
            string="待收货";
        }
        // Any other status returns an empty title and leaves all three controls visible with their
        // layout labels.
        return string;
    }

    public String isShow(String str, TextView txtView)
    {
        // Gson leaves absent fields null, and concatenating one with "" gives "null". The view is
        // hidden, but str is still returned, so a null pay_time sets "付款时间：null" on a view that is
        // gone.
        if("null".equals(str))
        {
            txtView.setVisibility(View.GONE);
        }
        return str;
    }

}
