/*
 * Lists the user's refund and after-sale orders. initEvent reads the uid and attaches a
 * RecyclerView adapter over liGoods, and loadData requests one page of 10. jsonRe appends the
 * parsed items and refreshes the adapter, and itemClick opens ReturnDeActivity for the tapped
 * entry. liGoods is shared by the adapter and the click handler, so a tapped position indexes it
 * directly.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.RefundAdapter;
import com.zm.wtb.bean.Refund;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * @Package: com.zm.wtb.activity
 * @ClassName: RefundActivity
 * @Description: 退款售后
 */
public class RefundActivity extends WtbBaseActivity {
    private String TAG_RETURN_LIST="TAG_RETURN_LIST";//退货列表

    private RecyclerView rv;
    private RefundAdapter refundAD;
    private int inUid;
    /**
     * Shared with the adapter; its order is the display order used by itemClick.
     */
    private List<Refund.DataBean> liGoods = new ArrayList<>();
    /**
     * Starts at 1 and is not changed in this class, so only the first page is requested.
     */
    private int inPage=1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_refund;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("退款/售后", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        rv= (RecyclerView) findViewById(R.id.rv_act_refund);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadData();
    }

    public void initEvent(){
        inUid= SpUtils.getIntConfig("uid", 0);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed in as the click target; its itemClick override receives the
        // taps.
        refundAD = new RefundAdapter(this, liGoods, this);
        rv.setAdapter(refundAD);
    }

    /*
        退货列表
     */
    public void loadData(){
        // Same signing as the other requests: token starts as "", a sorted copy is hashed, and the
        // digest replaces it before the query string is built.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid",""+inUid);
        // Fixed page size of 10 items.
        map.put("num","10");
        map.put("page",""+inPage);

        //put到treemap里面
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_RETURN_LIST, Config.getUrl(ApiUtils.URL_RETURN_LIST)+params,null, NetLinkerMethod.GET);
    }


    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        if (isSuccess && result != null) {
            // The try covers jsonRe, so a malformed reply or a null data list is only logged, and
            // the list stays as it was.
            try {
                if (TAG_RETURN_LIST.equals(tag)){
                    jsonRe(result);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void jsonRe(String result){
        Refund refund=new Gson().fromJson(result,Refund.class);
        // Appends rather than replaces, so each reply adds to what is already shown.
        liGoods.addAll(refund.getData());
        refundAD.refreshData(liGoods);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int pos) {
        super.itemClick(holder, v, pos);
        Intent intent = new Intent(this, ReturnDeActivity.class); //退货详情界面
        // The item's id is sent as "returnId" and its status as "isSend". Both are read from
        // liGoods at the tapped position.
        intent.putExtra("returnId",liGoods.get(pos).getId());//传参数
        intent.putExtra("isSend",liGoods.get(pos).getStatus()); //传参数
        startActivity(intent);
    }
}
