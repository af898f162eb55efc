/*
 * Shows the user's coupons in three tabs that share one paged list. Selecting a tab, pulling to
 * refresh and loading more all lead to loadCou, which sends a signed GET request. getResult passes
 * the reply to jsonCou, which appends the page to liCou and pushes the list to the adapter.
 * inType, inPage and isHasMore are the shared paging state. A tab change or a refresh resets the
 * page to 1 and empties the list before requesting, and jsonCou advances the page only when a full
 * page arrives.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.adapter.CouponAdapter;
import com.zm.wtb.bean.CouponBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 优惠券
 */
public class CouponActivity extends WtbBaseActivity implements TabLayout.OnTabSelectedListener, OnRefreshListener, OnLoadmoreListener{

    /**
     * Request tag passed to sendRequest. getResult does not compare it, because this screen sends
     * only this one kind of request.
     */
    private String TAG_COUPON = "TAG_COUPON";

    private SmartRefreshLayout smartRefreshLayout;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;


    private int inUid;
    /**
     * Next page to request, counting from 1. onTabSelected and onRefresh reset it to 1, and
     * jsonCou increments it after a full page.
     */
    private int inPage = 1;
    private int inType;  // 0: 未使用     1：已使用      2：已过期


    private List<CouponBean.DataBean> liCou = new ArrayList<>();
    private CouponAdapter couponAdapter;


    /**
     * Set by jsonCou from the size of the last page and read by onLoadmore to decide whether to
     * request again.
     */
    private boolean isHasMore;   // 是否有更多

    @Override
    protected int getLayoutId() {
        return R.layout.act_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("优惠券",View.VISIBLE,UIUtil.getColor(R.color.black_1));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        tabLayout = (TabLayout) findViewById(R.id.tab_act_coupon);
        recyclerView = (RecyclerView) findViewById(R.id.rey_act_coupon);

        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Adding the first tab selects it, and onTabSelected loads the first page.
        initEvent();
    }

    public void initListener() {
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        // The listener has to be in place before initEvent adds the tabs, because adding the first
        // tab selects it and that selection starts the first load.
        tabLayout.setOnTabSelectedListener(this);
    }

    public void initEvent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Uid read from preferences, 0 when none is stored; it is sent with every coupon request.
        inUid = SpUtils.getIntConfig("uid", 0);
        // The adapter shares liCou, and itemClick indexes the same list by position, so the list
        // has to stay in line with what the adapter shows.
        couponAdapter = new CouponAdapter(this,liCou,this);
        recyclerView.setAdapter(couponAdapter);

        // Tab positions 0, 1 and 2 become inType in onTabSelected, so this tab order must match
        // the type codes in the inType comment.
        tabLayout.addTab(tabLayout.newTab().setText("未使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已过期"));
    }

    /**
     * 加载优惠券
     */
    public void loadCou(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time",getCurTime());
        // Empty placeholder, so the signature is computed with token present but empty. When the
        // real value is put later, the key keeps its original place in the LinkedHashMap order.
        map.put("token","");
        map.put("uid",""+inUid);
        map.put("type",""+inType);
        // Page size 10. jsonCou uses the same 10 as its full-page threshold, so the two numbers
        // have to change together.
        map.put("num","10");
        map.put("page",""+inPage);

        TreeMap<String,String> treeMap = new TreeMap<>();
        // The TreeMap copy sorts the keys for hashing (num, page, time, token, type, uid), while
        // the LinkedHashMap keeps insertion order for the URL parameters.
        treeMap.putAll(map);



        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        // Parameters are appended to the endpoint URL, and the body is null for this GET.
        sendRequest(TAG_COUPON, Config.getUrl(ApiUtils.URL_COUPON)+params,null,NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // A failed or null response is dropped, and any parse exception is printed and swallowed,
        // so the list keeps its previous contents.
        if (success&&response!=null){
            try {
                jsonCou(response);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析优惠券
     * @param response
     */
    public void jsonCou(String response){
        CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);
        List<CouponBean.DataBean> dataBean = couponBean.getData();
        // Example: page 1 returns 10 items, so isHasMore becomes true and inPage becomes 2. If
        // page 2 returns 7 items, isHasMore becomes false and inPage stays 2. A final page of
        // exactly 10 items makes the next load-more request come back short.
        if (dataBean != null && dataBean.size() >= 10) {
            isHasMore = true;
            inPage += 1;
        } else {
            isHasMore = false;
        }

        // The adapter receives the current tab's type before it redraws the list.
        couponAdapter.setType(inType);
        // Appends rather than replaces. The clear in onTabSelected or onRefresh is what starts a
        // fresh list.
        liCou.addAll(dataBean);
        couponAdapter.refreshData(liCou);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the coupon type code.
        inType = tab.getPosition();
        inPage = 1;
        liCou.clear();
        loadCou();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        super.itemClick(holder, view, pos);
        // Only coupons on tab 0 open the goods screen; the coupon name is passed as "title" and
        // its id as "ticketId".
        if (inType==0){
            Intent intent = new Intent(this, GoodsCouActivity.class);
            intent.putExtra("title",liCou.get(pos).getName());
            intent.putExtra("ticketId",liCou.get(pos).getId());
            startActivity(intent);

        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // A request is sent only while isHasMore is true; otherwise a toast says there is no more
        // data.
        if (isHasMore){
            loadCou();
        }else{
            Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
        }
        // Called right after the request is issued, so the footer stops before the response
        // arrives.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging as a tab change does but keeps the current inType, so the same tab reloads
        // from page 1.
        inPage = 1;
        liCou.clear();
        loadCou();
        refreshlayout.finishRefresh();
    }
}
