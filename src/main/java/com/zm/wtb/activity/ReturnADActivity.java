/*
 * Shows the return address and the returned item, lets the user choose a courier and enter a
 * tracking number, and submits both for the order. initData reads the Intent extras, builds the
 * courier dialog, then fetches the courier list with a signed GET. jsonCom hands that list to
 * DialogComUtils, whose selection callback OnCouponClickSpace stores the courier id and name. The
 * confirm button posts freight_id, order id, uid and tracking number only when the number field is
 * not blank, and jsonData closes the screen on code 200.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.ReturnCom;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogComUtils;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnADActivity extends WtbBaseActivity implements DialogComUtils.OnCouponClickSpace {
    /**
     * 确定
     */
    private TextView txtSure;
    /**
     * 姓名
     */
    private TextView txtName;
    /**
     * 地址
     */
    private TextView txtAddress;
    /**
     * 快递单号
     */
    private TextView txtNumber;
    private TextView txtTitle;
    private TextView txtContent;
    private ImageView iv;
    /**
     * 快递公司
     */
    private TextView txtCom;
    /**
     * 标签
     */
    private String TAG_RETURN_AD = "TAG_RETURN_AD";
    /**
     * The two tags let getResult send the submit response to jsonData and the courier list to
     * jsonCom.
     */
    private String TAG_RETURN_COM = "TAG_RETURN_COM";
    /**
     * 用户id
     */
    private int inUid;
    /**
     * 订单id
     */
    private int inOrder;
    /**
     * 快递公司ID
     */
    private int inFreId;
    /**
     * 弹出框
     */
    private Dialog dialog;
    /**
     * Builds the dialog in initEvent and only gets the courier list once loadCom's response
     * reaches jsonCom.
     */
    private DialogComUtils dialogComUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.act_return_ad;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("回寄地址", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        txtSure = (TextView) findViewById(R.id.txt_sure_act_return_ad);
        txtName = (TextView) findViewById(R.id.txt_name_act_return_ad);
        txtAddress = (TextView) findViewById(R.id.txt_address_act_return_ad);
        txtNumber = (TextView) findViewById(R.id.txt_number_act_return_ad);
        txtCom = (TextView) findViewById(R.id.txt_com_act_return_ad);
        iv = (ImageView) findViewById(R.id.img_act_retreat);
        txtTitle = (TextView) findViewById(R.id.txt_title_act_retreat);
        txtContent = (TextView) findViewById(R.id.txt_content_act_retreat);
        initListener();
    }

    /**
     * 初始化监听
     */
    public void initListener() {
        txtSure.setOnClickListener(this);
        txtCom.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        // loadCom runs after initEvent so dialogComUtils already exists when jsonCom refreshes it.
        loadCom();
    }

    /**
     * 数据处理
     */
    public void initEvent() {
        inUid = SpUtils.getIntConfig("uid", 0);
        //弹出框
        dialogComUtils = new DialogComUtils(this, this);
        dialog = dialogComUtils.build();
        txtName.setText(getIntent().getStringExtra("address"));
        String strGood = getIntent().getStringExtra("goodName");
        inOrder = getIntent().getIntExtra("orderId", 0);
        String netImage = getIntent().getStringExtra("netImage");
        ImageLoader.loadImage(this, iv, netImage, null);
        try {
            JSONObject object = new JSONObject(strGood);
            // Names of 15 or more characters after trimming are cut to their first 14, so a
            // 20-character name and a 15-character name both show 14; shorter names show in full.
            // Invalid JSON is caught and leaves both texts unset.
            txtTitle.setText(object.optString("name").trim().length() >= 15 ? object.optString("name").trim().substring(0, 14) : object.optString("name").trim());
            txtContent.setText(object.optString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //快递公司
            case R.id.txt_com_act_return_ad:
                // Tapping the courier field toggles the dialog open or closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
                break;
            //提交
            case R.id.txt_sure_act_return_ad:
                // Nothing is sent while the tracking number is blank after trimming; loadData
                // sends the untrimmed text.
                if (!TextUtils.isEmpty(txtNumber.getText().toString().trim())) {
                    loadData();
                }
                break;
        }
    }

    /**
     * 请求数据，快递信息
     */
    public void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());
        params.put("token", "");
        // Stays 0 unless a courier has been picked in the dialog.
        params.put("freight_id", inFreId + "");
        params.put("id", inOrder + "");
        params.put("uid", inUid + "");
        params.put("freight_code", txtNumber.getText().toString());
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(params);
        String token = MD5Utils.md5(treeMap);
        params.put("token", token);
        sendRequest(TAG_RETURN_AD, Config.getUrl(ApiUtils.URL_RETURN_AD), params, NetLinkerMethod.POST);
    }

    /**
     * 请求数据，快递公司
     */
    public void loadCom() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());
        params.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(params);
        String token = MD5Utils.md5(treeMap);
        params.put("token", token);
        // Unlike loadData's POST, the signed parameters go through MD5Utils.getStr and are
        // appended to the URL for a GET.
        String param = MD5Utils.getStr(params);
        sendRequest(TAG_RETURN_COM, Config.getUrl(ApiUtils.URL_RETURN_AD_COM) + param, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String requestCode, String result) {
        super.getResult(isSuccess, requestCode, result);
        // isSuccess is not checked here; any exception thrown while parsing either response is
        // printed and dropped.
        try {
            if (TAG_RETURN_AD.equals(requestCode)) {
                jsonData(result);
            } else if (TAG_RETURN_COM.equals(requestCode)) {
                jsonCom(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     */
    public void jsonData(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        String msg = object.getString("msg");
        String code = object.getString("code");
        // The server message is shown first, then finish() runs only on code 200.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if ("200".equals(code)) {
            finish();
        }
    }

    /**
     * 解析数据
     */
    public void jsonCom(String result) {
        ReturnCom com = new Gson().fromJson(result, ReturnCom.class);
        dialogComUtils.refresh(com.getData());
    }

    @Override
    public void OnCouponClickSpace(ReturnCom.DataBean dataBean) {
        // Called by the dialog on selection: shows the courier name and keeps its id for
        // freight_id in loadData.
        txtCom.setText(dataBean.getFreight_name());
        inFreId = dataBean.getId();
    }
}
