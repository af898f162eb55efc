/*
 * Shows a two-level category screen: a vertical list of top-level categories and a grid of the
 * selected category's children, loaded through a signed GET request. initData binds both adapters
 * and calls loadData, and the reply comes back through getResult to jsonCard. jsonCard fills cate,
 * stamps each child with its parent's name and shows the first category's children. A tap on a
 * top-level row goes to itemClick, which swaps the grid to that row's children. list mirrors
 * whatever the grid shows, so a grid tap can open GoodsActivity with the child's id;
 * pull-to-refresh reruns the load and the search icon opens SearchActivity.
 */
package com.zm.wtb.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.GoodsActivity;
import com.zm.wtb.activity.SearchActivity;
import com.zm.wtb.adapter.CardCateAdapter;
import com.zm.wtb.adapter.StickyGridAdapter;
import com.zm.wtb.bean.CardCate;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class CardFragment extends WtbBaseFragment implements OnRefreshListener {


    private RecyclerView recycler_parent;

    private ImageView fg_card_search;
    private GridView gvChild;
    /**
     * Request id passed to sendRequest and matched in getResult; this is the only tag this
     * fragment handles.
     */
    private String TAG_CARD = "TAG_HOME_BANNER";
    private List<CardCate.DataBean> cate = new ArrayList<>();
    //一级适配器
    private CardCateAdapter cardCateAdapterParent;
    private SmartRefreshLayout xrefreshview;
    private List<CardCate.DataBean.ChildrenBeanX> childCate = new ArrayList<>();//二级数据
    private StickyGridAdapter stickyGridAdapter;
    /**
     * Shared parameter maps, both cleared at the start of each loadData: map keeps insertion order
     * for the query, and treeMap holds the key-sorted copy that gets hashed.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    /**
     * Mirror of the children currently in the grid, read by position on grid taps; childCate is
     * only the grid adapter's starting list.
     */
    private List<CardCate.DataBean.ChildrenBeanX> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_card;
    }

    @Override
    public void initView(View rootView) {
        recycler_parent = (RecyclerView) rootView.findViewById(R.id.fg_card_recycler_parent);
        gvChild = (GridView) rootView.findViewById(R.id.asset_grid);
        fg_card_search = (ImageView) rootView.findViewById(R.id.fg_card_search);

        xrefreshview = (SmartRefreshLayout) rootView.findViewById(R.id.xrefreshview);
        xrefreshview.setRefreshHeader(new ClassicsHeader(mContext));
        xrefreshview.setOnRefreshListener(this);
        // The search icon is handled in this fragment's onClick.
        fg_card_search.setOnClickListener(this);
        xrefreshview.setEnableOverScrollDrag(false);

        //一级列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_parent.setHasFixedSize(true);
        recycler_parent.setNestedScrollingEnabled(false);
        recycler_parent.setLayoutManager(linearLayoutManager);

        //二级点击
        gvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), GoodsActivity.class);
                // Position i indexes list, so list must hold the same items in the same order as
                // the grid; the child id goes out as a string extra.
                intent.putExtra("cate", "" + list.get(i).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        cardCateAdapterParent = new CardCateAdapter(mContext, cate, this);
        recycler_parent.setAdapter(cardCateAdapterParent);
        stickyGridAdapter = new StickyGridAdapter(mContext, childCate, gvChild);
        gvChild.setAdapter(stickyGridAdapter);
        loadData();
    }

    //卡片
    public void loadData() {
        map.clear();
        treeMap.clear();

        // The token starts empty so that it is part of the hashed set, and treeMap hands
        // MD5Utils.md5 the keys in sorted order (time, token). The hash then replaces the empty
        // token before map is turned into the string appended to the card URL.
        map.put("time", getCurTime());
        map.put("token", "");
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_CARD, Config.getUrl(ApiUtils.URL_CARD) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // Failed or null responses are ignored, so the categories already shown stay in place.
        if (success && response != null) {
            if (requestId.equals(TAG_CARD)) { //卡片分类
                jsonCard(response);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fg_card_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void jsonCard(String response) {
        try {
            CardCate cardCate = new Gson().fromJson(response, CardCate.class);
            // Any other code leaves cate and list as they were, matching the lists shown. They are
            // cleared only here, so that a tap while a reload is on its way still finds its entry.
            if (cardCate.getCode() == 200) {
                cate.clear();
                cate.addAll(cardCate.getData());
                cardCateAdapterParent.refreshData(cate);
                // Each child is labelled with its parent's name before any of them reaches the
                // grid.
                if (cate != null && cate.size() > 0) {
                    for (int i = 0; i < cate.size(); i++) {
                        CardCate.DataBean dataBean = cate.get(i);
                        List<CardCate.DataBean.ChildrenBeanX> childrens = dataBean.getChildren();
                        if (childrens != null && childrens.size() > 0) {
                            for (int j = 0; j < childrens.size(); j++) {
                                childrens.get(j).setParentName(dataBean.getName());
                            }
                        }
                    }
                }
                // The first category is shown by default; list is replaced only when its children
                // are non-null, while the grid adapter receives them either way.
                if (cate.get(0).getChildren() != null) {
                    list.clear();
                    list.addAll(cate.get(0).getChildren());
                }
                stickyGridAdapter.updateData(cate.get(0).getChildren());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Handles a tap on top-level row pos. list is cleared first, so a category without children
     * leaves it empty; the grid then gets that category's children and the adapter marks pos as
     * selected.
     */
    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        list.clear();
        if (cate.get(pos).getChildren() != null) {
            list.addAll(cate.get(pos).getChildren());
        }
        stickyGridAdapter.updateData(cate.get(pos).getChildren());
        cardCateAdapterParent.refreshIndex(pos);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();
        // The refresh indicator closes right after the request is sent, not when getResult
        // arrives.
        refreshlayout.finishRefresh();
    }
}
