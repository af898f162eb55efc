/*
 * Sends a signed GET for seller data as soon as its view is set up. The reply handler matches the
 * tag but does nothing with the response.
 */
package com.zm.wtb.activity;

import com.caltatra.applib.net.NetLinkerMethod;
import com.zm.wtb.R;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class TestActivity1 extends WtbBaseActivity{
    private String TAG_SELLER="TAG_SELLER";

    @Override
    protected int getLayoutId() {
        return R.layout.test;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only time and the token are signed here; the token is the MD5 of the sorted map, which
        // is then appended to the URL as a query string.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        TreeMap<String, String> treeMap = new TreeMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SELLER, Config.getUrl(ApiUtils.URL_SELLER) + params, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Compares the tag only on success, and the branch body is empty.
        if (success&&requestId.equals(TAG_SELLER)){

        }

    }
}
