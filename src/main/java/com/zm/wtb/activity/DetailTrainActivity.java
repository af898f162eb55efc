/*
 * Shows one train item and runs its purchase flow: loading details, adding it through the change
 * endpoint and buying at once. initEvent reads the uid and the goodsId intent extra and builds the
 * spec dialog. isDialogShow checks that a colour is chosen, and a size too when inSpaceSzie is 2,
 * and fills strSpace. loadDetails, loadAdd and loadBuy sign their parameters the same way and send
 * a tagged request, and getResult routes each reply by tag to jsonDetails, jsonAdd or jsonBuy. A
 * successful buy reply opens CartOrderFoodActivity with the returned product id and the quantity
 * that loadBuy saved.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.bean.FoodDetailsBean;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogSpace;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列车详情
 */
public class DetailTrainActivity extends WtbBaseActivity implements OnRefreshListener, DialogSpace.OnItemClickSpace {

    /**
     * Request tags that getResult compares with equals to choose the parser, so each value must be
     * different.
     */
    private String TAG_DETAIL_TRAIN = "TAG_DETAIL_TRAIN";
    private String TAG_DETAIL_TRAIN_ADD = "TAG_DETAIL_TRAIN_ADD";
    private String TAG_DETAIL_TRAIN_BUY = "TAG_DETAIL_TRAIN_BUY";

    private DialogSpace dialogSpace;
    /**
     * Dialog produced by dialogSpace.build() in initEvent; shown by isDialogShow and dismissed by
     * jsonAdd.
     */
    private Dialog dialog;


    private int inUid;
    private int inGoodsId;  // goods商品ID
    /**
     * Spec count. A value of 2 makes isDialogShow insist on a size besides the colour.
     */
    private int inSpaceSzie;

    /**
     * Built by isDialogShow and posted as "specstr" in loadBuy, so isDialogShow must be called
     * first.
     */
    private String strSpace = null;//获取规格
    private String colorBean = null;//颜色
    private String sizeBean = null;//尺寸

    /**
     * Order list that jsonBuy clears on every buy reply and fills with a single entry on success.
     */
    private List<Goodsids> liGoodsidses = new ArrayList<>();

    /**
     * Quantity saved by loadBuy from the dialog count. It starts at 1 until a buy request is sent.
     */
    private int inCount = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_good_details;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
    }

    public void initEvent() {

        inUid = SpUtils.getIntConfig("uid", 0);
        // Train id from the "goodsId" extra, 0 if absent. It is the "id" of every request and also
        // the "product_id" in loadAdd.
        inGoodsId = getIntent().getIntExtra("goodsId", 0);

        dialogSpace = new DialogSpace(this, this);
        dialog = dialogSpace.build();

    }

    @Override
    protected void initData() {

    }

    /**
     * 判断规格是否已选择，未选择时显示规格弹窗；已选择时拼接商品规格
     */
    public boolean isDialogShow() {
        boolean isShow = false;
        if (colorBean == null) {
            dialog.show();
        } else {
            // Example: colour A alone gives "[A]" and returns true. When inSpaceSzie is 2 and size
            // B is chosen, the result is "[A,B]". Without a size, the dialog is shown and false is
            // returned, though strSpace is already "[A]".
            strSpace = "[" + colorBean + "]";
            if (inSpaceSzie == 2) {
                if (sizeBean == null) {
                    dialog.show();
                    return isShow;
                } else {
                    strSpace = "[" + colorBean + "," + sizeBean + "]";
                }
            }
            isShow = true;
        }
        return isShow;
    }

    /**
     * 加载商品详情数据
     */
    public void loadDetails() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // Empty token entry, so the key is part of the signed set and later takes the real value
        // in the same position.
        map.put("token", "");
        map.put("id", "" + inGoodsId);
        map.put("uid", "" + inUid);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        // MD5 over the copy sorted by key: id, time, token, uid.
        String token = MD5Utils.md5(treeMap);

        map.put("token", token);
        // Parameters joined in LinkedHashMap insertion order and appended to the train detail URL
        // for the GET.
        String params = MD5Utils.getStr(map);

        sendRequest(TAG_DETAIL_TRAIN, Config.getUrl(ApiUtils.URL_TRAIN_DETAIL) + params, null, NetLinkerMethod.GET);
    }


    /**
     * 商品详情立即购买
     */
    public void loadBuy() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", "" + inGoodsId);
        map.put("specstr", strSpace);
        // Quantity text from the spec dialog, sent as "num".
        map.put("num", dialogSpace.getCount());
        // parseInt throws NumberFormatException for non-numeric text, which stops the method
        // before the request goes out. The value is saved because jsonBuy needs it and the reply
        // does not include it.
        inCount = Integer.parseInt(dialogSpace.getCount());
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);

        map.put("token", token);
        // Posted as request parameters, not in the URL; this request carries no uid.
        sendRequest(TAG_DETAIL_TRAIN_BUY, Config.getUrl(ApiUtils.URL_TRAIN_PRODUCTID), map, NetLinkerMethod.POST);
    }

    /**
     * 加入购物车
     */
    public void loadAdd() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + inUid);
        // Constant "type" 1 and "isdel" 0. The same train id is sent as "id" and "product_id".
        map.put("type", "1");
        map.put("id", "" + inGoodsId);
        map.put("product_id", "" + inGoodsId);
        map.put("isdel", "0");
        map.put("num", dialogSpace.getCount());
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);

        map.put("token", token);
        // Goes to the train change endpoint, and the reply is handled by jsonAdd like a cart
        // addition.
        sendRequest(TAG_DETAIL_TRAIN_ADD, Config.getUrl(ApiUtils.URL_TRAIN_CHANGE), map, NetLinkerMethod.POST);
    }


    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Only successful, non-null replies are parsed, and exceptions from the parsers are
        // printed and dropped here.
        if (success && response != null) {
            try {
                if (TAG_DETAIL_TRAIN.equals(requestId)) {         // 商品详情
                    jsonDetails(response);
                } else if (TAG_DETAIL_TRAIN_ADD.equals(requestId)) { // 加入购物车
                    jsonAdd(response);
                } else if (TAG_DETAIL_TRAIN_BUY.equals(requestId)) { // 立即购买
                    jsonBuy(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析商品详情
     */
    public void jsonDetails(String response) {
        // Parsed with the food details bean. A malformed reply throws, and getResult catches it.
        FoodDetailsBean goodsDetails = new Gson().fromJson(response, FoodDetailsBean.class);
        goodsDetails.getData();
    }


    /**
     * 解析加入购物车
     */
    public void jsonAdd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when "msg" or "code" is missing. The catch below
            // handles it, so the dialog stays open and no toast is shown.
            String msg = jsonObject.getString("msg");
            String code = jsonObject.getString("code");
            // Closed before the toast for both outcomes.
            dialog.dismiss();
            if ("200".equals(code)) {
                Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加到购物车失败," + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析立即购买
     */
    public void jsonBuy(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            // Read before the code check, so a reply lacking "data" fails even when its code marks
            // an error.
            String data = jsonObject.getString("data");
            liGoodsidses.clear();
            // Any code other than "200" leaves the list empty and stays on this screen.
            if ("200".equals(code)) {
                Goodsids goodsids = new Goodsids();
                goodsids.setProduct_id(data);
                // Quantity comes from inCount, the count loadBuy sent.
                goodsids.setNum("" + inCount);
                liGoodsidses.clear();
                liGoodsidses.add(goodsids);
                Intent intent = new Intent(this, CartOrderFoodActivity.class);
                // Sent as a JSON string extra named "goodsids" to the same order screen the food
                // detail uses.
                intent.putExtra("goodsids", new Gson().toJson(liGoodsidses));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Finishes the pull-to-refresh immediately; no data is reloaded.
        refreshlayout.finishRefresh();
    }

    @Override
    public void onItemClickSpace(AdapterView<?> adapterView, String msg) {

    }


    @Override
    public void onTxtSure() {

    }
}
