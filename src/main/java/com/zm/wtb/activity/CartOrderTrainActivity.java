/*
 * Shows the order-confirmation screen for train cart items and submits the order. It follows the
 * same flow as the food screen but uses train endpoints. onResume posts the intent's goods ids
 * with a signed token, and jsonCartOrder fills the list and prices. It also turns the reply into a
 * per-seller JSON of product ids and quantities. Tapping pay re-signs the shared parameter map
 * with that JSON and the addressId field, then posts an add-order request. A reply with code "200"
 * opens PayActivity with the order ids and isTrain set.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.CartOrderTrainAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.CartOrderFood;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyExpandaleListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CartOrderTrainActivity extends WtbBaseActivity {

    //    确认订单页面
 /* act_cardorder_money    价格
    * act_cardorder_pay      结算
    * act_cartorder_cert     填写实名认证
    *address_title
    * address_detail*/

    private MyExpandaleListView expandableListView;//订单列表
    private LinearLayout act_cartorder_message;
    private TextView act_cardorder_money;//总价
    private TextView act_cardorder_pay; //付款
    private TextView act_cardorder_totalMoney;
    private RelativeLayout act_cartorder_cert;//实名认证
    private RelativeLayout act_cartorder_address;//地址
    /**
     * Receiver and address labels found in initView; nothing in this class fills them.
     */
    private TextView address_title;//收件人
    private TextView address_detail;//地址
    /**
     * Item-count label from the shared layout, hidden on this screen.
     */
    private TextView txtShoppNum;
    private ScrollView scrollView;
    /**
     * Sent as the addressid parameter when paying. This class never assigns it, so it carries the
     * int default.
     */
    private int addressId;

    private String goodsids;
    /**
     * Per-seller JSON built by jsonCartOrder. It stays null until a list reply with code 200
     * arrives, and the add-order request sends it as goodsids.
     */
    private String goodsidsAdd;

    private CartOrderTrainAdapter cartOrderAdapter;
    private String token;
    /**
     * Parameters shared between onResume and the pay click. treeMap is the key-sorted copy that
     * MD5Utils hashes into the token.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();
    private String TAG_TRAIN_CARTORDER = "TAG_TRAIN_CARTORDER";
    private String TAG_TRAIN_ADDORDER = "TAG_TRAIN_ADDORDER";

    private Intent mIntent;

    private int requestCode;
    private List<CartOrderFood.DataBean.ListBean> cartOrderList = new ArrayList<>();
    /**
     * Per-seller entries; only onResume clears them, before each new list request.
     */
    private List<AddOrder> addList = new ArrayList<>();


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
        act_cartorder_message = (LinearLayout) findViewById(R.id.act_cartorder_message);
        act_cardorder_money = (TextView) findViewById(R.id.act_cardorder_money);
        act_cardorder_pay = (TextView) findViewById(R.id.act_cardorder_pay);
        act_cartorder_cert = (RelativeLayout) findViewById(R.id.act_cartorder_cert);
        act_cartorder_address = (RelativeLayout) findViewById(R.id.act_cartorder_address);
        address_title = (TextView) findViewById(R.id.address_title);
        address_detail = (TextView) findViewById(R.id.address_detail);
        txtShoppNum = (TextView) findViewById(R.id.txt_act_cardorder_num);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        // The item-count label is hidden here.
        txtShoppNum.setVisibility(View.GONE);

        // The message section of the shared layout is hidden too.
        act_cartorder_message.setVisibility(View.GONE);
        act_cartorder_cert.setOnClickListener(this);
        act_cartorder_address.setOnClickListener(this);
        act_cardorder_pay.setOnClickListener(this);
        act_cardorder_totalMoney = (TextView) findViewById(R.id.act_cardorder_totalMoney);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists and maps are cleared so no earlier entries or parameters reach this request.
        addList.clear();
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        // The token is inserted empty so the key is part of the hashed copy. Its value is then
        // replaced without moving its position.
        map.put("token", "");
        map.put("uid", "" + SpUtils.getIntConfig("uid", 0));
        map.put("goodsids", goodsids);
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // The reply returns via getResult under TAG_TRAIN_CARTORDER and is parsed by
        // jsonCartOrder.
        sendRequest(TAG_TRAIN_CARTORDER, Config.getUrl(ApiUtils.URL_TRAIN_CARTORDER), map, NetLinkerMethod.POST);
    }

    @Override
    protected void initData() {
        super.initData();
        // Needs expandableListView from initView. The adapter shares cartOrderList, which is later
        // refilled in place.
        goodsids = getIntent().getStringExtra("goodsids");
        cartOrderAdapter = new CartOrderTrainAdapter(this, cartOrderList);
        expandableListView.setAdapter(cartOrderAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_cardorder_pay:
                // Keeps time and uid from the last onResume. goodsids is re-added after addressid,
                // and its value is now the per-seller JSON. addressId is sent as a decimal string,
                // so 0 becomes "0".
                map.remove("goodsids");
                map.put("token", "");
                map.put("addressid", "" + addressId);
                map.put("goodsids", goodsidsAdd);
                // Rebuilt so the hash covers only the current parameters, with the token empty.
                treeMap.clear();
                treeMap.putAll(map);
                token = MD5Utils.md5(treeMap);
                map.put("token", token);
                sendRequest(TAG_TRAIN_ADDORDER, Config.getUrl(ApiUtils.URL_TRAIN_ADDORDER), map, NetLinkerMethod.POST);
                break;
        }
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Unsuccessful calls and null replies are ignored silently.
        if (success && response != null) {
            if (requestId.equals(TAG_TRAIN_ADDORDER)) {
                try {
                    // A missing msg, code or data key throws JSONException. It is caught and
                    // printed, so neither navigation nor a toast happens.
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    if ("200".equals(code)) {
                        Intent intent = new Intent(CartOrderTrainActivity.this, PayActivity.class);
                        // data is passed unchanged as the order ids; isTrain marks these as train
                        // orders for PayActivity.
                        intent.putExtra("orderids", data);
                        intent.putExtra("isTrain", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CartOrderTrainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TAG_TRAIN_CARTORDER.equals(requestId)) {
                jsonCartOrder(response);
            }

        }
    }

    /**
     * Parses a list reply with Gson. On code 200 it refills the list, shows the total in both
     * price labels and builds addList and goodsidsAdd. Any other code or any exception leaves the
     * screen unchanged.
     */
    public void jsonCartOrder(String response) {
        try {
            Gson gson = new Gson();
            CartOrderFood cartOrder = gson.fromJson(response, CartOrderFood.class);
            if (cartOrder.getCode() == 200) {
                cartOrderList.clear();
                cartOrderList.addAll(cartOrder.getData().getList());
                act_cardorder_money.setText("¥" + cartOrder.getData().getTotal_price());
                act_cardorder_totalMoney.setText("¥" + cartOrder.getData().getTotal_price());
                // Example: one seller with three products gives one AddOrder holding three
                // children, each with a product id and cart quantity as strings, and its group is
                // expanded.
                for (int i = 0; i < cartOrderList.size(); i++) {
                    List<AddOrder.ChlidrenBean> list = new ArrayList<>();
                    expandableListView.expandGroup(i);
                    AddOrder addOrder = new AddOrder();
                    addOrder.setSeller_id("" + cartOrderList.get(i).getSeller_id());
                    for (int j = 0; j < cartOrderList.get(i).getChildren().size(); j++) {
                        AddOrder.ChlidrenBean chlidrenBean = new AddOrder.ChlidrenBean();
                        chlidrenBean.setProduct_id("" + cartOrderList.get(i).getChildren().get(j).getId());
                        chlidrenBean.setNum("" + cartOrderList.get(i).getChildren().get(j).getCart_num());
                        list.add(chlidrenBean);
                    }
                    addOrder.setChlidren(list);
                    addList.add(addOrder);
                }
                // Serialized after every seller is added, then the adapter is refreshed.
                goodsidsAdd = new Gson().toJson(addList);
                cartOrderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

}
