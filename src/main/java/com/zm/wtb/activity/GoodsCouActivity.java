/*
 * Lists the goods that belong to one coupon in a two-column grid with pull-to-refresh and
 * load-more. The coupon id and screen title come from the launching intent in initView. loadData
 * signs the tid, page size and page into a GET request tagged TAG_GOODS_COU. getResult hands the
 * reply to jsonGoodsList, which appends it to commodityList; a full page of 10 allows one more
 * load.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.adapter.ComodityAdapter;
import com.zm.wtb.bean.CommodityBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 优惠券商品
 */
public class GoodsCouActivity extends WtbBaseActivity implements OnRefreshListener, OnLoadmoreListener {
    /**
     * Coupon id from the "ticketId" extra, 0 when absent, sent as "tid".
     */
    private int ticketId;
    private RecyclerView commodity_recyclerView;
    private String TAG_GOODS_COU = "TAG_GOODS_COU";
    private int page = 1;
    private ComodityAdapter comodityAdapter;
    /**
     * Backs the adapter; every loaded page is appended here, and only onRefresh clears it.
     */
    private List<CommodityBean.DataBean.ListBean> commodityList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout; //刷新
    private boolean isHasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_cou;
    }

    @Override
    protected void initView() {
        super.initView();

        String strTitle = getIntent().getStringExtra("title");
        ticketId = getIntent().getIntExtra("ticketId", 0);

        initHead(this);
        setTitle(strTitle, View.VISIBLE, UIUtil.getColor(R.color.black_1));
        commodity_recyclerView = (RecyclerView) findViewById(R.id.act_commodity_recyclerView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        commodity_recyclerView.setHasFixedSize(true);
        commodity_recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        commodity_recyclerView.setItemAnimator(new DefaultItemAnimator());
        initListener();

    }

    public void initListener() {
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    protected void initData() {
        comodityAdapter = new ComodityAdapter(this, commodityList, this);
        commodity_recyclerView.setAdapter(comodityAdapter);
        loadData();
    }

    /**
     * Fills the list with ten default-constructed beans and shows them, without sending any
     * request.
     */
    public void fordata() { //假数据
        for (int i = 0; i < 10; i++) {
            CommodityBean.DataBean.ListBean commodityBean = new CommodityBean.DataBean.ListBean();
            commodityList.add(commodityBean);
        }
        comodityAdapter.refreshData(commodityList);
    }

    public void loadData() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("time", getCurTime());
        // The empty token holds the key's place in insertion order until the signed value replaces
        // it, so the query keeps time, token, tid, num, page.
        map.put("token", "");
        map.put("tid", ticketId + "");
        map.put("num", "10");
        map.put("page", page + "");

        // Signing uses a key-sorted copy (num, page, tid, time, token), taken while token is still
        // empty.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);

        sendRequest(TAG_GOODS_COU, Config.getUrl(ApiUtils.URL_TICKET_GOODS) + params, null, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        if (success) {
            if (response != null) {
                if (requestId.equals(TAG_GOODS_COU)) {
                    jsonGoodsList(response);
                }
            }
        }
    }

    public void jsonGoodsList(String response) {
        try {
            Gson gson = new Gson();
            CommodityBean commodity = gson.fromJson(response, CommodityBean.class);
            List<CommodityBean.DataBean.ListBean> list = commodity.getData().getList();
            // There is no empty-state view here; an empty reply just sets isHasMore to false and
            // adds nothing.
            if(list.size()>=10){
                isHasMore = true;
            }else {
                isHasMore = false;
            }
            commodityList.addAll(list);
            comodityAdapter.refreshData(commodityList);
        } catch (Exception e) {

        }
    }

    /**
     * 商品详情页面
     *
     * @param holder
     * @param view
     * @param pos
     */
    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

        // pos indexes commodityList directly, the list the adapter shows.
        Intent intent = new Intent(this, DetailsGoodsActivity.class);
        intent.putExtra("goodsId", commodityList.get(pos).getId());
        startActivity(intent);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: replies of 10, 10 and 4 items allow loads of pages 2 and 3, after which
        // load-more only shows the no-more-data toast.
        if(isHasMore){
            page++;
            loadData();
        }else {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();

        }

        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh drops every loaded page and starts again from page 1.
        page = 1;
        commodityList.clear();
        loadData();

        refreshlayout.finishRefresh();

    }
}
