/*
 * Shows the user's goods orders in a paged, pull-to-refresh list filtered by a row of status tabs,
 * and runs order actions from the buttons on each row. Every request is signed the same way: the
 * parameters go into map with a blank token, a key-sorted copy in treeMap is passed to
 * MD5Utils.md5, and the result is stored as token. List requests are GETs tagged TAG_ORDERLIST and
 * parsed in jsonOrder. Actions are POSTs tagged TAG_ORDERHANDLE, and getResult applies their
 * outcome using the index and statusIndex saved when the row was clicked.
 */
package com.zm.wtb.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.LogisticalActivity;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.adapter.OrderGoodsAdapter;
import com.zm.wtb.bean.Order;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderGoodsFragment extends WtbBaseFragment implements OnRefreshListener,
        OnLoadmoreListener,OnItemClickListener {
    private SmartRefreshLayout xRefreshView;
    private RecyclerView fg_order_recyclerview;

    private LinearLayout linOrder;
    private ImageView txtAll;
    private ImageView fg_order_pay;
    private ImageView fg_order_deliver;
    private ImageView fg_order_reap;
    private ImageView fg_order_finish;
    private OrderGoodsAdapter orderAdapter;

    /**
     * Request parameters in insertion order, used for the query string or the POST body;
     * loadChange reuses the time and uid that the last loadStatus left here.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Key-sorted copy of map that is handed to MD5Utils.md5 for the signature; it is rebuilt
     * before each request.
     */
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private String token;
    private int uid;
    /**
     * Next page to request, starting at 1; jsonOrder advances it only when a full page arrives, so
     * after two full pages it is 3.
     */
    private int page;
    private String TAG_ORDERLIST = "TAG_ORDERLIST";
    private String TAG_ORDERHANDLE = "TAG_ORDERHANDLE";
    private List<Order.DataBean.ListBean> orderList = new ArrayList<>();
    private boolean isHasMore;
    /**
     * Status code of the selected tab, sent as the status parameter: onClick sets 0 for all, 1 for
     * pay, 2 for deliver, 8 for reap and 5 for finish.
     */
    private int status = 0;
    /**
     * Which action is pending when a TAG_ORDERHANDLE reply arrives: 1 delete, 2 confirm receipt, 3
     * shipping reminder; getResult acts on the rows only for 1 and 2.
     */
    private int statusIndex;
    /**
     * Row position of the last clicked item, read later by getResult to remove the deleted row.
     */
    private int index;
    private int pos;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_order_goods;
    }

    @Override
    public void initView(View rootView) {
        fg_order_recyclerview = (RecyclerView) rootView.findViewById(R.id.fg_order_recyclerview);
        xRefreshView = (SmartRefreshLayout) rootView.findViewById(R.id.xRefreshView);
        linOrder = (LinearLayout) rootView.findViewById(R.id.lin_no_order);
        txtAll = (ImageView) rootView.findViewById(R.id.fg_order_all);
        fg_order_deliver = (ImageView) rootView.findViewById(R.id.fg_order_deliver);
        fg_order_reap = (ImageView) rootView.findViewById(R.id.fg_order_reap);
        fg_order_pay = (ImageView) rootView.findViewById(R.id.fg_order_pay);
        fg_order_finish = (ImageView) rootView.findViewById(R.id.fg_order_finish);

        fg_order_deliver.setOnClickListener(this);
        fg_order_reap.setOnClickListener(this);
        fg_order_finish.setOnClickListener(this);
        fg_order_pay.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        // The all tab starts selected to match the status 0 that initData loads.
        txtAll.setSelected(true);
        fg_order_pay.setSelected(false);

        fg_order_recyclerview.setHasFixedSize(true);
        fg_order_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        fg_order_recyclerview.setItemAnimator(new DefaultItemAnimator());
        xRefreshView.setRefreshFooter(new ClassicsFooter(mContext));
        xRefreshView.setRefreshHeader(new ClassicsHeader(mContext));
        xRefreshView.setOnLoadmoreListener(this);
        xRefreshView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter holds the same orderList that jsonOrder fills, and it must exist before
        // loadStatus because isSelect and jsonOrder call it.
        orderAdapter = new OrderGoodsAdapter(mContext, orderList, this);
        fg_order_recyclerview.setAdapter(orderAdapter);
        // With no stored uid the default 0 is sent as the uid parameter.
        uid = SpUtils.getIntConfig("uid",0);
        page = 1;
        status = 0;
        loadStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        //所有状态都是第一页
        page = 1;
        // Each tab sets status, empties the shown rows through isSelect, then requests page 1 for
        // that status; any other id only resets page.
        switch (v.getId()) {
            case R.id.fg_order_all:
                status = 0;
                isSelect(true, false, false, false, false, false);
                loadStatus();
                break;
            case R.id.fg_order_pay:
                status = 1;
                isSelect(false, true, false, false, false, false);
                loadStatus();
                break;
            case R.id.fg_order_deliver:
                status = 2;
                isSelect(false, false, true, false, false, false);
                loadStatus();
                break;
            case R.id.fg_order_reap:
                status = 8;
                isSelect(false, false, false, true, false, false);
                loadStatus();
                break;
            case R.id.fg_order_finish:
                status = 5;
                isSelect(false, false, false, false, true, false);
                loadStatus();
                break;
            default:
                break;
        }
    }

    public void loadStatus() {
        // Both maps are rebuilt from scratch so keys left by loadChange, such as orderid and type,
        // are neither sent nor signed.
        treeMap.clear();
        map.clear();
        map.put("time", getCurTime());
        // token is present but blank while the signature is computed, then replaced by it.
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("status", status + "");
        // A page size of 10 matches the full-page test in jsonOrder.
        map.put("num", "10");
        map.put("page", page + "");
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // MD5Utils.getStr turns map into the query string appended to the list URL; no body is
        // sent.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_ORDERLIST, Config.getUrl(ApiUtils.URL_ORDERLIST) + params, null, NetLinkerMethod.GET);
    }

    public void isSelect(boolean isAll, boolean isPay, boolean isDeliver, boolean isReap, boolean isFinish,boolean isEvalute) {
        // Empties the rows before the new tab's first page arrives, because jsonOrder appends to
        // whatever orderList holds.
        orderList.clear();
        orderAdapter.refreshData(orderList);
        txtAll.setSelected(isAll);
        fg_order_pay.setSelected(isPay);
        fg_order_deliver.setSelected(isDeliver);
        fg_order_reap.setSelected(isReap);
        fg_order_finish.setSelected(isFinish);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, final int pos) {
        if (orderList.size()==0){
            return;
        }

        // index is saved for getResult; the local status below hides the tab field of the same
        // name.
        index = pos;
        Intent intent;
        String status;
        // The action is chosen by the button's text, so the label shown on the row must match
        // these strings exactly.
        switch (view.getId()) {
            case R.id.item_fg_order:
                intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderid", orderList.get(pos).getId() + "");
                startActivity(intent);
                break;
            case R.id.item_fg_order_shop_delete:
                // 删除订单/提醒发货/查看物流
                status = ((TextView) view).getText().toString();
                if ("删除订单".equals(status)) {
                    // Deleting asks for confirmation first; statusIndex and the request are set
                    // only on confirm, so cancelling changes nothing.
                    new AlertDialog.Builder(mContext).setMessage("订单" + orderList.get(pos).getStatusTxt() + ",确认删除吗")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    statusIndex = 1;
                                    loadChange(2, pos);
                                }
                            }).create().show();
                } else if ("提醒发货".equals(status)) {
                    // The shipping reminder sends type 3, and getResult only shows a toast for it.
                    statusIndex = 3;
                    loadChange(3, pos);
                } else if ("查看物流".equals(status)) {
                    intent = new Intent(getActivity(), LogisticalActivity.class);
                    intent.putExtra("orderid", orderList.get(pos).getId() + "");
                    startActivity(intent);
                }
                break;
            case R.id.item_fg_order_shop_pay:
                //去支付/确认收货/查看物流
                status = ((TextView) view).getText().toString();
                if ("去支付".equals(status)) {
                    intent = new Intent(getActivity(), WXPayEntryActivity.class);
                    // The order id goes to WXPayEntryActivity as a String under orderids, with
                    // isGood true.
                    intent.putExtra("orderids", orderList.get(pos).getId() + "");
                    intent.putExtra("isGood",true);
                    startActivity(intent);
                } else if ("确认收货".equals(status)) {
                    statusIndex = 2;
                    // Confirm receipt sends type 4.
                    loadChange(4, pos);
                } else if ("查看物流".equals(status)) {
                    intent = new Intent(getActivity(), LogisticalActivity.class);
                    intent.putExtra("orderid", orderList.get(pos).getId() + "");
                    startActivity(intent);
                }
                break;
        }
    }

    public void loadChange(int type, int pos) {
        if (orderList.size()==0){
            return;
        }
        // Drops the list-only keys but keeps time and uid, so loadStatus must have run first; map
        // goes from time, token, uid, status, num, page to time, token, uid, orderid, type before
        // signing.
        map.remove("status");
        map.remove("num");
        map.remove("page");
        map.put("token", "");
        map.put("orderid", orderList.get(pos).getId() + "");
        map.put("type", type + "");

        treeMap.clear();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);

        // Sent as a POST with map as its parameters, unlike the GET list request.
        sendRequest(TAG_ORDERHANDLE, Config.getUrl(ApiUtils.URL_ORDERHANDLE), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // A failed or null reply is dropped without a toast.
        if (!success || response == null) {
            return;
        }

        if (requestId.equals(TAG_ORDERLIST)) {
            jsonOrder(response); //解析订单信息
        } else if (requestId.equals(TAG_ORDERHANDLE)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if code or msg is missing; the catch below then skips both
                // toasts.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("200".equals(code)) {
                    if (statusIndex == 1) {
                        // notifyItemRangeChanged rebinds the rows after the removed one so their
                        // click positions shift down; deleting index 2 of 5 leaves 4 rows and
                        // rebinds from position 2.
                        orderList.remove(index);
                        orderAdapter.notifyItemRemoved(index);
                        orderAdapter.notifyItemRangeChanged(index, orderList.size());
                    } else if (statusIndex == 2) {
                        orderList.clear();
                        orderAdapter.refreshData(orderList);
                        // Confirm receipt reloads from the first page instead of editing the row.
                        page = 1;
                        loadStatus();
                    }
                    Toast.makeText(getActivity(), "操作成功,"+msg, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void jsonOrder(String response) {
        try {
            Gson gson = new Gson();
            // Gson maps the whole reply onto Order; a missing data or list throws and is caught
            // below, after the list has already been made visible.
            Order order = gson.fromJson(response, Order.class);
            xRefreshView.setVisibility(View.VISIBLE);
            linOrder.setVisibility(View.GONE);

            List<Order.DataBean.ListBean> list = order.getData().getList();
            // A full page of 10 moves page from 1 to 2 and allows load-more; 7 rows leave page as
            // it is and stop it.
            if (list.size()>=10) {
                page++;
                isHasMore = true;
            } else isHasMore = false;
            // Pages are appended, so load-more accumulates rows; tab switches and refresh empty
            // orderList beforehand.
            orderList.addAll(list);
            // The empty view depends on all rows held, not on this page, so an empty later page
            // leaves earlier rows visible.
            if (orderList.size()==0){
                linOrder.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
                orderList.clear();
            }

            orderAdapter.refreshData(orderList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // With isHasMore false no request is made; the footer is closed at once in both cases,
        // before any reply arrives.
        if (isHasMore) {
            loadStatus();
        } else Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh drops the held rows and starts again from page 1 of the current status.
        orderList.clear();
        page = 1;
        loadStatus();
        refreshlayout.finishRefresh();
    }
}
