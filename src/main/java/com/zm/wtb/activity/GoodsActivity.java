/*
 * Lists goods in a two-column grid with search, three sortable headers and paged loading. Every
 * change of query, sort or page goes through loadData, which sends a signed GET request tagged
 * TAG_COMMDITY_GOODLIST. getResult passes the reply to jsonGoodsList, which appends the page to
 * commodityList and refreshes the adapter. Callers that start over reset page to 1 and clear
 * commodityList before calling loadData, while load-more only increments page. After a header tap
 * the tapped order is 1 or 2 and the other two are 0.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * 商品界面
 */
public class GoodsActivity extends WtbBaseActivity implements View.OnKeyListener, OnRefreshListener, OnLoadmoreListener {
    private TextView txtSort;
    private TextView txtSale;
    private TextView txtMoney;
    private RecyclerView commodity_recyclerView;
    private EditText act_comodity_sousuo;
    private TextView txtSearch;
    private String TAG_COMMDITY_GOODLIST = "TAG_COMMDITY_GOODLIST";
    private String token;
    /**
     * 1-based page number sent as "page"; reset to 1 on a new query, sort or pull-to-refresh, and
     * raised only by onLoadmore.
     */
    private int page = 1;
    private ComodityAdapter comodityAdapter;
    /**
     * Shared with ComodityAdapter and indexed by item position in itemClick; it accumulates every
     * page loaded since the last reset.
     */
    private List<CommodityBean.DataBean.ListBean> commodityList = new ArrayList<>();
    /**
     * Overwritten in initData with the "cate" extra, so this default holds only until then.
     */
    private String cate = "0";//商品分类id
    /**
     * All three orders start at 1 before any header is tapped.
     */
    private int sorttype = 1;//综合排序
    private int saletype = 1;//销售排序
    private int pricetype = 1;//价格排序
    private String title;
    private String searchTitle;
    private LinearLayout linOrder;
    private ImageView imgBack;
    private SmartRefreshLayout smartRefreshLayout; //刷新
    /**
     * Set by jsonGoodsList when a page comes back full (10 or more items); onLoadmore requests the
     * next page only while it is true.
     */
    private boolean isHasMore;


    @Override
    protected int getLayoutId() {
        return R.layout.act_commodity;
    }

    @Override
    protected void initView() {
        super.initView();
        commodity_recyclerView = (RecyclerView) findViewById(R.id.act_commodity_recyclerView);
        act_comodity_sousuo = (EditText) findViewById(R.id.act_comodity_sousuo);
        txtSort = (TextView) findViewById(R.id.txt_sort_act_commodity);
        txtSale = (TextView) findViewById(R.id.txt_sales_act_commodity);
        txtMoney = (TextView) findViewById(R.id.txt_money_act_commodity);
        txtSearch = (TextView) findViewById(R.id.txt_act_comodity_sousuo);
        linOrder = (LinearLayout) findViewById(R.id.lin_no_order);
        imgBack = (ImageView) findViewById(R.id.back);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        commodity_recyclerView.setHasFixedSize(true);
        commodity_recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        commodity_recyclerView.setItemAnimator(new DefaultItemAnimator());
        initListener();

    }

    public void initListener() {
        txtSort.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        txtSale.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtMoney.setOnClickListener(this);
        act_comodity_sousuo.setOnKeyListener(this);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {

        cate = getIntent().getStringExtra("cate");
        searchTitle = getIntent().getStringExtra("search");

        act_comodity_sousuo.setText(searchTitle);
        // The "search" extra reaches the request only through the text box, since loadData reads
        // the query from the box, not from searchTitle.
        if (searchTitle == null) {
            searchTitle = "0";
        }
        comodityAdapter = new ComodityAdapter(this, commodityList, this);
        commodity_recyclerView.setAdapter(comodityAdapter);
        loadData();
    }

    public void loadData() {
        String strTitle = act_comodity_sousuo.getText().toString().trim();

        // An empty box is sent as title "0"; this happens on the first load without a search extra
        // and on pull-to-refresh, since isSearch refuses empty input.
        if(TextUtils.isEmpty(strTitle)){
            title = "0";
        }else{
            // The query bytes use the platform default charset (UTF-8 on Android) and are encoded
            // without line breaks; '=' padding is kept.
            title = Base64.encodeToString(strTitle.getBytes(), Base64.NO_WRAP);

            // make the Base64 text URL safe
            title = title.replace("+", "-").replace("/", "_");
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("time", getCurTime());
        // The empty token keeps its slot in insertion order; the signed value replaces it below so
        // the query string lists the keys in this order.
        map.put("token", "");
        map.put("sorttype", sorttype + "");
        map.put("saletype", saletype + "");
        map.put("pricetype", pricetype + "");
        map.put("cate", cate);
        map.put("title", title);
        // Page size; jsonGoodsList compares against the same 10 to decide whether more pages
        // exist.
        map.put("num", "10");
        map.put("page", page + "");


        // The key-sorted copy, taken while token is still empty, is what MD5Utils.md5 signs.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);

        sendRequest(TAG_COMMDITY_GOODLIST, Config.getUrl(ApiUtils.URL_COMMDITY_GOODLIST) + params, null, NetLinkerMethod.GET);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_act_comodity_sousuo:
                isSearch();
                break;
            case R.id.txt_sort_act_commodity:
                // Example: a first tap on the sort header moves sorttype from 1 to 2 with a down
                // arrow, and a second tap moves it back to 1 with an up arrow. The other two
                // orders are set to 0, so only this one is sent as active.
                sorttype = loadClick(sorttype, txtSort);
                pricetype = 0;
                saletype = 0;
                txtSort.setTextColor(UIUtil.getColor(R.color.color_red));
                txtSale.setTextColor(UIUtil.getColor(R.color.black_3));
                txtMoney.setTextColor(UIUtil.getColor(R.color.black_3));
                // The price arrow goes back to its default icon when another header takes over.
                txtMoney.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_up1), null);
                // Starting over from the first page; the list is cleared now so the reply replaces
                // the old results instead of extending them.
                page = 1;
                commodityList.clear();
                loadData();
                break;
            case R.id.txt_sales_act_commodity:
                saletype = loadClick(saletype, txtSale);
                pricetype = 0;
                sorttype = 0;
                txtSort.setTextColor(UIUtil.getColor(R.color.black_3));
                txtSale.setTextColor(UIUtil.getColor(R.color.color_red));
                txtMoney.setTextColor(UIUtil.getColor(R.color.black_3));
                txtMoney.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_up1), null);
                page = 1;
                commodityList.clear();
                loadData();
                break;
            case R.id.txt_money_act_commodity:
                pricetype = loadClick(pricetype, txtMoney);
                saletype = 0;
                sorttype = 0;
                txtSort.setTextColor(UIUtil.getColor(R.color.black_3));
                txtSale.setTextColor(UIUtil.getColor(R.color.black_3));
                txtMoney.setTextColor(UIUtil.getColor(R.color.color_red));
                txtSale.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_up1), null);
                page = 1;
                commodityList.clear();
                loadData();
                break;
        }
    }

    // 0 marks the orders not chosen, so that 1 (low to high) differs from them.
    public int loadClick(int index, TextView textView) {
        // Any value other than 2, including the 0 left by another header, becomes 2 with a down
        // arrow; 2 becomes 1 with an up arrow.
        if (index != 2) {
            index = 2;
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_down1), null);
        } else if (index == 2) {
            index = 1;
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_up), null);
        }
        return index;
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        if (success) {
            if (response != null) {
                // Only replies carrying this screen's request tag are parsed; failed or null
                // replies leave the list as it was.
                if (requestId.equals(TAG_COMMDITY_GOODLIST)) {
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
            // An empty later page keeps the goods already shown.
            if (list.size() == 0 && page == 1) {
                // On the first page an empty reply means nothing matches, so the empty-state
                // layout replaces the refresh layout and the grid is cleared.
                linOrder.setVisibility(View.VISIBLE);

                smartRefreshLayout.setVisibility(View.GONE);
                commodityList.clear();
                comodityAdapter.refreshData(commodityList);
            } else {
                linOrder.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.VISIBLE);
                // Example: a last page of exactly 10 items still sets isHasMore. The next
                // load-more then fetches an empty page, which lands in this branch, adds nothing
                // and sets isHasMore to false.
                if(list.size()>=10){
                    isHasMore = true;
                }else {
                    isHasMore = false;
                }
                commodityList.addAll(list);
                comodityAdapter.refreshData(commodityList);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the release of Enter starts a search and is consumed. Every other key event,
        // including the press of Enter, returns false and reaches the text box as usual.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {

            isSearch();
            return true;
        }
        return false;
    }

    /**
     * 点击搜索
     */
    public void isSearch() {
        // A non-empty query restarts paging from page 1; an empty one only shows a toast and sends
        // nothing.
        if (!TextUtils.isEmpty(act_comodity_sousuo.getText().toString().trim())) {
            page = 1;
            commodityList.clear();
            loadData();

        } else {

            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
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
        // pos indexes commodityList, the same list the adapter renders; the size check skips
        // clicks while the list is empty, such as after a reset before the reply arrives.
        if (commodityList.size() != 0) {
            Intent intent = new Intent(this, DetailsGoodsActivity.class);
            intent.putExtra("goodsId", commodityList.get(pos).getId());
            startActivity(intent);
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isHasMore) {
            // The page number rises only when the last reply was full; otherwise no request is
            // sent.
            page++;
            loadData();
        } else {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();

        }
        // The footer is closed right after the request is sent, in both branches.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads from page 1 with the current query and sort order.
        page = 1;
        commodityList.clear();
        loadData();
        refreshlayout.finishRefresh();
    }


}
