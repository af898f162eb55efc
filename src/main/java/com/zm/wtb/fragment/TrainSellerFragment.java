/*
 * Shows a list of sellers inside the shared food layout. initView hides the category column and
 * the week-calendar row, and initData fetches the list once with the same signed GET the menu
 * screen uses. getResult passes that response to jsoonSeller, which fills the adapter.
 */
package com.zm.wtb.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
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

public class TrainSellerFragment extends WtbBaseFragment {
    private ListView listView, titleView;
    private LinearLayout act_train_weekCalendar;
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private SellerAdapter sellerAdapter;
    private String TAG_TRAIN_SELLER="TAG_TRAIN_SELLER";
    /**
     * Each response is appended to this list, which is never cleared.
     */
    private List<SellerBean.DataBean.ListBean> serrerList = new ArrayList<>();
    private int uid=0;                        //UID
    @Override
    protected int getLayoutId() {
        return R.layout.fg_food;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        listView = (ListView)rootView.findViewById(R.id.fg_food_content);
        titleView = (ListView) rootView.findViewById(R.id.fg_food_title);
        act_train_weekCalendar = (LinearLayout)rootView.findViewById(R.id.act_train_weekCalendar);
        // fg_food is the menu screen's layout, so its calendar row and category column are hidden
        // and only fg_food_content stays visible.
        act_train_weekCalendar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        super.initData();
        // uid is read before the request is built, and defaults to 0 when none is stored.
        uid = SpUtils.getIntConfig("uid", 0);
        sellerAdapter= new SellerAdapter(mContext, serrerList);
        listView.setAdapter(sellerAdapter);
        //请求商家列表
        treeMap.clear();
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        // The token is MD5Utils.md5 over this key-sorted copy, which includes the empty token
        // entry. It then replaces the placeholder in place.
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_TRAIN_SELLER, Config.getUrl(ApiUtils.URL_TRAIN_SELLER) + params, null, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if(success && response !=null ){
            if(TAG_TRAIN_SELLER.equals(requestId)){
                jsoonSeller(response);
            }
        }
    }

    /*解析方法*/
    public void  jsoonSeller(String response){
        try{
            SellerBean sellerBean = new Gson().fromJson(response,SellerBean.class);
            // Any exception while parsing is dropped without logging, and the list keeps its
            // earlier content.
            serrerList.addAll(sellerBean.getData().getList());
            sellerAdapter.refreshView(serrerList);
        }catch (Exception E){}
    }




}
