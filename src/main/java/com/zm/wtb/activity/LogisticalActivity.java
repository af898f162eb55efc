/*
 * Shows the shipping status for one order: initData takes the order id from the launching intent,
 * loadData sends a signed GET request, and jsonLogistical fills the header texts and the trace
 * list on a 200 response. dataBeanList is shared with LogisticalAdapter from creation, so rows are
 * appended to that list and the adapter is refreshed with the same list.
 */
package com.zm.wtb.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.LogisticalAdapter;
import com.zm.wtb.bean.Logistical;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class LogisticalActivity extends WtbBaseActivity {
    private RecyclerView rvOrder;
    private String orderId;
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private String TAG_LOGISTICAL = "TAG_LOGISTICAL";
    private LogisticalAdapter logisticalAdapter;
    private TextView act_logistical_state, act_logistical_way, act_logistical_number, act_logistical_phone;
    /**
     * Starts empty, so the list shows no rows until a successful response arrives.
     */
    private List<Logistical.DataBeanX.DataBean> dataBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_logistical;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("订单详情", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        act_logistical_state = (TextView) findViewById(R.id.act_logistical_state);
        act_logistical_way = (TextView) findViewById(R.id.act_logistical_way);
        act_logistical_number = (TextView) findViewById(R.id.act_logistical_number);
        act_logistical_phone = (TextView) findViewById(R.id.act_logistical_phone);
        rvOrder = (RecyclerView) findViewById(R.id.rv_logistical);
        rvOrder.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(llm);
        logisticalAdapter = new LogisticalAdapter(this, dataBeanList);
        rvOrder.setAdapter(logisticalAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read from the "orderid" extra; if the extra is absent, orderId is null and goes into the
        // request as such.
        orderId = getIntent().getStringExtra("orderid");
        loadData();
    }

    public void loadData() {
        // These locals shadow the fields of the same names, so each call starts from fresh maps.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        // uid is stored as an int and defaults to 0 when nothing is saved, so the request then
        // carries "0".
        map.put("uid", SpUtils.getIntConfig("uid", 0) + "");
        map.put("orderid", orderId);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        // Same signing as the other screens: the empty token is part of the sorted copy that is
        // hashed, then replaced by the hash.
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_LOGISTICAL, Config.getUrl(ApiUtils.URL_LOGISTICAL_EXP) + params
                , NetLinkerMethod.GET);
    }


    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success) {
            // requestId is null-checked first because equals is called on it.
            if (requestId != null && requestId.equals(TAG_LOGISTICAL)) {
                jsonLogistical(response);
            }
        }
    }

    public void jsonLogistical(String response) {
        try {
            Logistical logistical = new Gson().fromJson(response, Logistical.class);
            if (logistical.getCode() == 200) {
                //成功获取
                act_logistical_number.setText("物流单号：" + logistical.getData().getNu());
                act_logistical_way.setText("物流公司：" + logistical.getData().getCom());
                // addAll appends to the rows already held; loadData runs only from initData here,
                // so this happens once per screen.
                dataBeanList.addAll(logistical.getData().getData());
                act_logistical_state.setText("物流状态：" +logistical.getData().getState());
                act_logistical_phone.setText("官方电话：1234567890123");
                logisticalAdapter.refreshData(dataBeanList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
