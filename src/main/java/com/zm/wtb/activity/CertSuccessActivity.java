/*
 * Shows the verified real name and ID number fetched from the server. initData builds a signed
 * parameter map, turns it into a query string and sends a GET. getResult parses the reply into
 * IdCard, fills both labels and stores the name, number and check flag with SpUtils. The button
 * opens CertActivity for a new verification and closes this screen.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.IdCard;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class CertSuccessActivity extends WtbBaseActivity {


    private TextView act_cert_success_name;
    private TextView act_cert_success_idcard;
    private TextView act_cert_success_btn;
    private String TAG_IDCARD_DETAIL = "TAG_IDCARD_DETAIL";

    @Override
    protected int getLayoutId() {
        return R.layout.act_cert_success;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("实名认证", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        act_cert_success_name = (TextView) findViewById(R.id.act_cert_success_name);
        act_cert_success_idcard = (TextView) findViewById(R.id.act_cert_success_idcard);
        act_cert_success_btn = (TextView) findViewById(R.id.act_cert_success_btn);
        act_cert_success_btn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // Local maps are used because only this request needs them. The token is hashed over the
        // key-sorted copy with its own value empty, then stored in map.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + SpUtils.getIntConfig("uid", 0));
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // MD5Utils.getStr turns the signed map into the query string appended to the URL for the
        // GET request.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_IDCARD_DETAIL, Config.getUrl(ApiUtils.URL_IDCARD) + params, NetLinkerMethod.GET);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_cert_success_btn:
                Intent intent = new Intent(CertSuccessActivity.this, CertActivity.class);
                startActivity(intent);
                // Finishing here removes this screen, so going back from CertActivity skips it.
                finish();
                break;
        }
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Only requestId is checked for null. A null or unparsable response fails in the try block
        // and is printed, leaving the labels empty.
        if (success && requestId != null) {
            if (requestId.equals(TAG_IDCARD_DETAIL)) {
                try {
                    Gson gson = new Gson();
                    IdCard idCard = gson.fromJson(response, IdCard.class);
                    if (200 == idCard.getCode()) {
                        act_cert_success_name.setText(idCard.getData().getRealname());
                        act_cert_success_idcard.setText(idCard.getData().getIdcard());
                        // Saved under "realName", "idCard" and "is_idCard" so other screens can
                        // read them from SpUtils without another request.
                        SpUtils.saveConfig("realName", idCard.getData().getRealname());
                        SpUtils.saveConfig("idCard", idCard.getData().getIdcard());
                        SpUtils.saveConfig("is_idCard", idCard.getData().getIs_checkcard());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
