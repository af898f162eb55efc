/*
 * Shows a seller list inside the shared food layout, with its title list and week calendar hidden.
 * initData sends a single signed GET with uid fixed at 0, the same time-and-token signing that
 * PointTakeFragment uses. getResult passes a successful reply to jsoonSeller, which appends the
 * sellers to the list shown by SellerAdapter.
 */
package com.zm.wtb.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.zm.wtb.R;
import com.zm.wtb.adapter.SellerAdapter;
import com.zm.wtb.bean.SellerBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class SellerFragment extends WtbBaseFragment {

    private ListView titleView;
    private ListView listView ;
    /**
     * Kept as fields and cleared before each use, so no earlier parameter or token ends up in the
     * signature.
     */
    private LinkedHashMap<String,String> map = new LinkedHashMap<>();
    private TreeMap<String,String> treeMap = new TreeMap<>();
    private  String TAG_SELLER = "TAG_SELLER";
    private LinearLayout act_train_weekCalendar;
    private List<SellerBean.DataBean.ListBean> serrerList = new ArrayList<>();
    private SellerAdapter sellerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_food;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        listView = (ListView) rootView.findViewById(R.id.fg_food_content);
        titleView = (ListView) rootView.findViewById(R.id.fg_food_title);
        act_train_weekCalendar = (LinearLayout) rootView.findViewById(R.id.act_train_weekCalendar);
        act_train_weekCalendar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        sellerAdapter = new SellerAdapter(mContext,serrerList);
        listView.setAdapter(sellerAdapter);
        treeMap.clear();
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        // uid is always sent as 0, so this request does not depend on who is logged in.
        map.put("uid", "0");
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SELLER, Config.getUrl(ApiUtils.URL_SELLER)+params,null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String content) {
        super.getResult(isSuccess, tag, content);
        if (isSuccess && content != null){
            if (TAG_SELLER.equals(tag)){
                jsoonSeller(content);
            }
        }
    }

    /**
     * Rows are appended without clearing, so the list grows if the request runs again. Any parse
     * error is caught and ignored, with nothing shown to the user.
     */
    public void jsoonSeller(String content){
        try {
          SellerBean sellerBean = new Gson().fromJson(content,SellerBean.class);
          serrerList.addAll(sellerBean.getData().getList());
          sellerAdapter.refreshView(serrerList);
        }catch (Exception e){

        }
    }
}
