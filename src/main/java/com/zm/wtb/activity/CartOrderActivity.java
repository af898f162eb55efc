/*
 * Shows the order confirmation for the goods passed in as the goodsids and type extras, then
 * places the order. Each onResume posts the summary request, and jsonCartOrder fills the goods
 * list, tax, freight, totals, default address and real-name state, then turns the goods into the
 * goodsidsAdd JSON that loadAdd sends. The pay button needs an address, plus a real-name check
 * when the summary gives is_lowtax 1. The address row starts AddressListActivity for a result, and
 * jsonAddCart sends a successful order to a web page, to closing, or to WXPayEntryActivity.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.CartOrderAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.CartOrder;
import com.zm.wtb.bean.CartOrderGoodBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyExpandaleListView;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class CartOrderActivity extends WtbBaseActivity {

    /**
     * Set to 1 before starting the address list; onActivityResult does not check it.
     */
    private int requestCode;
    private MyExpandaleListView expandableListView;//总ListView
    private CartOrderAdapter cartOrderAdapter;
    private TextView act_cardorder_money;
    private TextView act_cardorder_num;
    private TextView act_cardorder_pay;
    private List<CartOrder.DataBean.ListBean> cartOrderList = new ArrayList<>();
    private RelativeLayout act_cartorder_cert;
    private RelativeLayout act_cartorder_address;
    private TextView act_cartorder_cert_name;
    private ScrollView scrollView;
    private TextView txtShoppNum;
    private TextView address_title;
    /**
     * Becomes 1 once an address is known, either from the summary's is_default_address or from a
     * picked address; pay refuses while it is 0.
     */
    private int is_address;
    /**
     * Real-name state from the summary's is_bind: 0 sends the cert row to CertActivity, 1 sends it
     * to CertSuccessActivity.
     */
    private int is_check;
    /**
     * Stays 0 until a default address arrives or an address is picked; the summary only sets it
     * while it is still 0.
     */
    private int addressId;
    private Intent mIntent;
    private TextView address_detail;
    private TextView act_cartorder_cert_title;
    private TextView act_cardorder_totalMoney;
    private TextView txtFreight;
    private TextView txtTax;
    private String goodsids;
    private int uid;
    private int type;
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private String token;
    /**
     * JSON of seller groups and product quantities built by jsonCartOrder; it is null until a
     * summary has parsed, and loadAdd sends it as it is.
     */
    private String goodsidsAdd;
    private String TAG_GIFT_CARTORDER = "TAG_GIFT_CARTORDER";
    private String TAG_FOODCARTORDER = "TAG_FOODCARTORDER";
    private String TAG_CARTORDER_GOODADDORDER = "TAG_CARTORDER_GOODADDORDER";
    /**
     * From the promotion_id extra, sent as activityid when placing the order.
     */
    private int promotion_id;
    private double money;
    private List<AddOrder> addList = new ArrayList<>();
    /**
     * When 1, a real-name check is required before paying and the cert row stays visible.
     */
    private int is_lowtax;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cartorder;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("确认订单", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        expandableListView = (MyExpandaleListView) findViewById(R.id.act_cartorder_expand);
        act_cardorder_money = (TextView) findViewById(R.id.act_cardorder_money);
        act_cardorder_num = (TextView) findViewById(R.id.act_cardorder_num);
        act_cardorder_pay = (TextView) findViewById(R.id.act_cardorder_pay);
        act_cartorder_cert = (RelativeLayout) findViewById(R.id.act_cartorder_cert);
        act_cartorder_cert_name = (TextView) findViewById(R.id.act_cartorder_cert_name);
        act_cartorder_cert_title = (TextView) findViewById(R.id.act_cartorder_cert_title);
        act_cartorder_address = (RelativeLayout) findViewById(R.id.act_cartorder_address);
        address_title = (TextView) findViewById(R.id.address_title);
        address_detail = (TextView) findViewById(R.id.address_detail);
        txtShoppNum = (TextView) findViewById(R.id.txt_act_cardorder_num);
        txtFreight = (TextView) findViewById(R.id.txt_freight_act_cardorder);
        txtTax = (TextView) findViewById(R.id.txt_tax_act_cardorder);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        txtShoppNum.setVisibility(View.GONE);
        act_cartorder_cert.setOnClickListener(this);
        act_cartorder_address.setOnClickListener(this);
        act_cardorder_pay.setOnClickListener(this);
        act_cardorder_totalMoney = (TextView) findViewById(R.id.act_cardorder_totalMoney);
    }

    /**
     * Loads the summary, and again on every return, so a real-name check made in CertActivity
     * shows and lets the order through.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
        goodsids = getIntent().getStringExtra("goodsids");
        type = getIntent().getIntExtra("type", 0);
        promotion_id = getIntent().getIntExtra("promotion_id", 0);
        uid = SpUtils.getIntConfig("uid", 0);
        cartOrderAdapter = new CartOrderAdapter(this, cartOrderList);
        expandableListView.setAdapter(cartOrderAdapter);
    }

    public void loadData() {
        // Cleared before sending because jsonCartOrder appends one group per seller on each
        // successful reply; without this, reloads would stack duplicate groups into goodsidsAdd.
        addList.clear();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // The empty token keeps its slot and is part of the key-sorted copy that MD5Utils.md5
        // hashes; the result then replaces it.
        map.put("token", "");
        map.put("uid", SpUtils.getIntConfig("uid", 0) + "");
        map.put("type", type + "");
        map.put("goodsids", goodsids);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // The reply reaches jsonCartOrder through getResult.
        sendRequest(TAG_GIFT_CARTORDER, Config.getUrl(ApiUtils.URL_ORDER_SURE), map, NetLinkerMethod.POST);
    }

    public void loadAdd() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("type", type + "");
        // activityid carries promotion_id, and addressid is the picked address or the default one.
        map.put("activityid", promotion_id + "");
        map.put("addressid", addressId + "");
        // goodsidsAdd is the JSON built from the last summary, not the goodsids extra that came
        // in.
        map.put("goodsids", goodsidsAdd);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_CARTORDER_GOODADDORDER, Config.getUrl(ApiUtils.URL_ORDER_ADDORDER), map, NetLinkerMethod.POST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_cardorder_pay: {
                // Worked case: is_address 1, is_check 0 and is_lowtax 1 stop at the real-name
                // toast, while the same state with is_lowtax 0 places the order. Each break inside
                // the block leaves the switch.
                if (is_address == 0) {
                    Toast.makeText(this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (is_check == 0 && is_lowtax == 1) {
                    Toast.makeText(this, "请先实名认证", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    loadAdd();
                }
            }
            break;
            case R.id.act_cartorder_cert: {//实名认证
                // Values other than 0 and 1 do nothing; the row is hidden whenever the summary's
                // is_lowtax is not 1.
                if (is_check == 0) {
                    Intent intent = new Intent(this, CertActivity.class);
                    startActivity(intent);
                } else if (is_check == 1) {
                    Intent intent = new Intent(this, CertSuccessActivity.class);
                    startActivity(intent);
                    break;
                }
            }
            break;
            case R.id.act_cartorder_address: {
                requestCode = 1;
                // No extras are passed, so AddressListActivity sees pointType and personAddress as
                // 0, and a row tap there returns the address here.
                mIntent = new Intent(this, AddressListActivity.class);
                startActivityForResult(mIntent, requestCode);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume, so the summary load that follows already sees the
        // new addressId. A reply without an addressId extra sets it to 0, and the next summary
        // falls back to the default address.
        if (data != null) {
            addressId = data.getIntExtra("addressId", 0);
            String accept_name = data.getStringExtra("accept_name");
            String address = data.getStringExtra("address");
            String mobile = data.getStringExtra("mobile");
            if (addressId != 0) {
                // an address has now been chosen, so paying is allowed
                is_address = 1;
                address_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                address_title.setText(accept_name + "     " + mobile);
                address_detail.setText(address);
            }
        }
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // The base handler runs first, then the reply is routed by tag; failures and null replies
        // stop here.
        super.getResult(success, requestId, response);
        if (success == true && response != null) {
            if (requestId.equals(TAG_GIFT_CARTORDER)) {
                jsonCartOrder(response);
            } else if (requestId.equals(TAG_CARTORDER_GOODADDORDER)) {
                jsonAddCart(response);
            }
        }
    }

    /**
     * 解析统一下订单处理
     *
     * @param response
     */
    public void jsonAddCart(String response) {
        try {
            Gson gson = new Gson();
            CartOrderGoodBean cartOrder = gson.fromJson(response, CartOrderGoodBean.class);
            Toast.makeText(this, cartOrder.getMsg(), Toast.LENGTH_SHORT).show();
            // The code is compared as a string here, while the summary bean's code is compared as
            // an int.
            if ("200".equals(cartOrder.getCode())) {
                // Type 3 opens the returned web page with act_id and keeps this screen open; type
                // 5 closes it; any other type goes to payment only when order_ids is present.
                if (cartOrder.getData().getType() == 3) {
                    Intent intent = new Intent(this, GoodWebActivity.class);
                    intent.putExtra("pointWebUrl", cartOrder.getData().getUrl());
                    intent.putExtra("act_id", cartOrder.getData().getAct_id());
                    startActivity(intent);
                } else if (cartOrder.getData().getType() == 5) {
                    finish();
                }else {
                    if (cartOrder.getData().getOrder_ids()!=null){
                        Intent  intent = new Intent(this, WXPayEntryActivity.class);
                        intent.putExtra("orderids", cartOrder.getData().getOrder_ids());
                        // type is this screen's own order type from the intent, not the type in
                        // the reply.
                        intent.putExtra("type", type);
                        intent.putExtra("isGood", true);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 解析订单
     *
     * @param response
     */
    public void jsonCartOrder(String response) {
        try {
            Gson gson = new Gson();
            CartOrder cartOrder = gson.fromJson(response, CartOrder.class);
            // Any other code leaves the screen as it was.
            if (cartOrder.getCode() == 200) {
                cartOrderList.clear();
                cartOrderList.addAll(cartOrder.getData().getList());
                // A null data, list, default address or bind_info makes the reads below throw into
                // the catch.
                is_check = cartOrder.getData().getIs_bind();
                // The default address id is taken even when is_address is 0, so that flag, not
                // this id, decides whether paying is allowed. An address already picked in
                // AddressListActivity stays on a reload.
                if (addressId == 0) {
                    is_address = cartOrder.getData().getIs_default_address();
                    addressId = cartOrder.getData().getDefault_address().getId();
                }
                // Tax and freight are shown as the server sends them, with only a ¥ prefix and no
                // formatting.
                txtTax.setText("¥" + cartOrder.getData().getTax_price());
                txtFreight.setText("¥" + cartOrder.getData().getReal_freight());
                is_lowtax = cartOrder.getData().getIs_lowtax();
                // Hides the cert row when the order needs no real-name check; nothing here makes
                // it visible again.
                if (cartOrder.getData().getIs_lowtax() != 1) {
                    act_cartorder_cert.setVisibility(View.GONE);
                }
                // A picked address that is not the default fails the id match, so the name and
                // address set in onActivityResult stay on screen.
                if (is_address == 1 && addressId == cartOrder.getData().getDefault_address().getId()) {
                    address_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    address_title.setText(cartOrder.getData().getDefault_address().getAccept_name() + "     " + cartOrder.getData().getDefault_address().getMobile());
                    address_detail.setText(cartOrder.getData().getDefault_address().getAddress());
                }
                if (cartOrder.getData().getIs_bind() == 1) {
                    act_cartorder_cert_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    act_cartorder_cert_title.setText("实名信息");
                    act_cartorder_cert_name.setText(cartOrder.getData().getBind_info().getRealname() + "    " + cartOrder.getData().getBind_info().getIdcard());
                }
                // The same total is kept in money and shown in both price views.
                money = cartOrder.getData().getTotal_price();
                act_cardorder_money.setText("¥" + cartOrder.getData().getTotal_price());
                act_cardorder_totalMoney.setText("¥" + cartOrder.getData().getTotal_price());
                for (int i = 0; i < cartOrderList.size(); i++) {
                    // Each seller group is expanded so all goods show without a tap.
                    expandableListView.expandGroup(i);
                    // Worked example: seller 12 with product 5 (cart_num 2) and product 7
                    // (cart_num 1) gives one AddOrder with seller_id "12" and two children,
                    // ("5","2") and ("7","1"); every value is stored as a string.
                    AddOrder addOrder = new AddOrder();
                    List<AddOrder.ChlidrenBean> list = new ArrayList<>();
                    addOrder.setSeller_id(cartOrderList.get(i).getSeller_id() + "");
                    for (int j = 0; j < cartOrderList.get(i).getChildren().size(); j++) {
                        AddOrder.ChlidrenBean chlidrenBean = new AddOrder.ChlidrenBean();
                        chlidrenBean.setProduct_id(cartOrderList.get(i).getChildren().get(j).getId() + "");
                        chlidrenBean.setNum(cartOrderList.get(i).getChildren().get(j).getCart_num() + "");
                        list.add(chlidrenBean);
                    }
                    addOrder.setChlidren(list);
                    addList.add(addOrder);
                }
                Gson gson1 = new Gson();
                // Gson serializes the list of seller groups into the string that loadAdd sends as
                // goodsids.
                goodsidsAdd = gson1.toJson(addList);
                cartOrderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception ends in this toast, including a null field met while reading the
            // reply, and any fields set before the failure keep their new values.
            Toast.makeText(this, "您可能添加过此订单了", Toast.LENGTH_SHORT).show();
        }
    }

}
