/*
 * Shows the user's training orders in a paged, pull-to-refresh list filtered by six status tabs,
 * with row buttons for details, delete, pay and a training code. Requests are signed as in the
 * goods list: map holds the parameters with a blank token, a key-sorted copy in treeMap goes to
 * MD5Utils.md5, and the result becomes token. List GETs are tagged TAG_TRAIN_ORDERLIST and parsed
 * in jsonOrder; delete POSTs are tagged TAG_TRAIN_HANDLE and applied in getResult with the row
 * index saved at click time. Here the empty view depends on the reply's page_num rather than on
 * the rows held.
 */
package com.zm.wtb.fragment;

import android.content.Intent;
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
import com.zm.wtb.activity.OrderDetailsTrainActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.activity.QRCodeTrainActivity;
import com.zm.wtb.adapter.OrderTrainAdapter;
import com.zm.wtb.bean.Order;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderTrainFragment extends WtbBaseFragment implements OnRefreshListener,
        OnLoadmoreListener,OnItemClickListener {
    private SmartRefreshLayout xRefreshView;
    private RecyclerView fg_order_recyclerview;

    private ImageView txtAll;
    private ImageView fg_order_pay;
    private ImageView fg_order_deliver;
    private ImageView fg_order_reap;
    private ImageView fg_order_finish;
    private ImageView fg_order_evaluate;
    private OrderTrainAdapter orderAdapter;

    /**
     * Request parameters in insertion order for the query string or POST body; loadChange reuses
     * the time and uid left here by the last loadStatus.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Key-sorted copy of map that MD5Utils.md5 signs; it is cleared and refilled before each
     * request.
     */
    private TreeMap<String, String> treeMap = new TreeMap<>();

    private String token;
    private int uid;
    /**
     * Next page to request; loadStatus empties the rows when it is 1, and jsonOrder advances it
     * after a full page.
     */
    private int page;
    private String TAG_TRAIN_ORDERLIST = "TAG_TRAIN_ORDERLIST";
    private String TAG_ORDERHANDLE = "TAG_ORDERHANDLE";
    private String TAG_TRAIN_HANDLE = "TAG_TRAIN_HANDLE";
    private List<Order.DataBean.ListBean> orderList = new ArrayList<>();
    private LinearLayout linOrder;
    private boolean isHasMore;
    /**
     * Status code of the selected tab: onClick sets 0 all, 1 pay, 2 deliver, 8 reap, 5 finish and
     * 6 evaluate.
     */
    private int status = 0;
    private final float TXT_NORMAL = 15f;
    private final float TXT_SELECTED = 25f;
    /**
     * Pending action for a TAG_TRAIN_HANDLE reply; only delete sets it, to 1.
     */
    private int statusIndex;
    /**
     * Row position of the last clicked item, used by getResult to remove the deleted row.
     */
    private int index;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_order_train;
    }

    @Override
    public void initView(View rootView) {
        fg_order_recyclerview = (RecyclerView) rootView.findViewById(R.id.fg_order_recyclerview);
        xRefreshView = (SmartRefreshLayout) rootView.findViewById(R.id.xRefreshView);
        txtAll = (ImageView) rootView.findViewById(R.id.fg_order_all);
        linOrder = (LinearLayout) rootView.findViewById(R.id.lin_no_order);
        fg_order_deliver = (ImageView) rootView.findViewById(R.id.fg_order_deliver);
        fg_order_reap = (ImageView) rootView.findViewById(R.id.fg_order_reap);
        fg_order_pay = (ImageView) rootView.findViewById(R.id.fg_order_pay);
        fg_order_evaluate = (ImageView) rootView.findViewById(R.id.fg_order_evaluate);
        fg_order_finish = (ImageView) rootView.findViewById(R.id.fg_order_finish);
        fg_order_deliver.setOnClickListener(this);
        fg_order_reap.setOnClickListener(this);
        fg_order_finish.setOnClickListener(this);
        fg_order_pay.setOnClickListener(this);
        fg_order_evaluate.setOnClickListener(this);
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
        // With no stored uid the default 0 is sent as the uid parameter.
        uid = SpUtils.getIntConfig("uid",0);
        // The adapter shares orderList with jsonOrder and must exist before loadStatus, which
        // notifies it.
        orderAdapter = new OrderTrainAdapter(mContext, orderList,this);
        fg_order_recyclerview.setAdapter(orderAdapter);
        status = 0;
        page = 1;
        loadStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab sets status, highlights itself through isSelect and sets page to 1 before
        // loadStatus, which is what makes loadStatus empty the old tab's rows.
        switch (v.getId()) {
            case R.id.fg_order_all:
                status = 0;
                page = 1;
                isSelect(true, false, false, false, false,false);
                loadStatus();
                break;
            case R.id.fg_order_pay:
                status = 1;
                isSelect(false, true, false, false, false,false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_deliver:
                status = 2;
                isSelect(false, false, true, false, false,false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_reap:
                status = 8;
                isSelect(false, false, false, true, false,false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_finish:
                status = 5;
                isSelect(false, false, false, false, true, false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_evaluate:
                status = 6;
                isSelect(false, false, false, false, false, true);
                page = 1;
                loadStatus();
                break;
            default:
                break;
        }
    }

    /**
     * A first-page request empties orderList and its rows first, so a tab switch needs no separate
     * clear; a later page is added to the rows shown.
     */
    public void loadStatus() {
        if (page == 1) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        // Clearing map drops orderid and type left by loadChange so they are neither sent nor
        // signed.
        map.clear();
        map.put("time", getCurTime());
        // token stays blank while the signature is computed, then takes its value.
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("status", status + "");
        // A page size of 10 matches the full-page test in jsonOrder.
        map.put("num", "10");
        map.put("page", page + "");
        treeMap.clear();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // MD5Utils.getStr builds the query string appended to the list URL.
        String params = MD5Utils.getStr(map);

        sendRequest(TAG_TRAIN_ORDERLIST, Config.getUrl(ApiUtils.URL_TRAIN_ORDERLIST) + params, null, NetLinkerMethod.GET);
    }

    /**
     * Only toggles the tab images; the rows are emptied by loadStatus because page is 1.
     */
    public void isSelect(boolean isAll, boolean isPay, boolean isDeliver, boolean isReap, boolean isFinish, boolean isEvalute) {

        txtAll.setSelected(isAll);
        fg_order_pay.setSelected(isPay);
        fg_order_deliver.setSelected(isDeliver);
        fg_order_reap.setSelected(isReap);
        fg_order_finish.setSelected(isFinish);
        fg_order_evaluate.setSelected(isEvalute);
    }

    /**
     * Clears the selected state of all six tab images at once.
     */
    public void reset() {
        txtAll.setSelected(false);
        fg_order_pay.setSelected(false);
        fg_order_deliver.setSelected(false);
        fg_order_reap.setSelected(false);
        fg_order_finish.setSelected(false);
        fg_order_evaluate.setSelected(false);
    }

    /**
     * There is no empty-list guard here; loadStatus tells the adapter when it empties orderList,
     * so no row of the old list is left to click.
     */
    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, final int pos) {
        index = pos;
        Intent intent;
        String status;
        // The action is chosen by the button's text, and the local status hides the tab field of
        // the same name.
        switch (view.getId()) {
            case R.id.item_fg_order:
                intent = new Intent(getActivity(), OrderDetailsTrainActivity.class);
                intent.putExtra("orderid", orderList.get(pos).getId() + "");
                startActivity(intent);
                break;
            case R.id.item_fg_order_shop_delete:
                status = ((TextView) view).getText().toString();
                // Delete here sends type 2 straight away, with no confirmation dialog.
                if ("删除订单".equals(status)) {
                    statusIndex = 1;
                    loadChange(2, pos);
                }
                break;
            case R.id.item_fg_order_shop_pay:
                // 去支付/培训码
                status = ((TextView) view).getText().toString();
                if ("去支付".equals(status)) {
                    // The order id goes to PayActivity as a String under orderids, with isTrain
                    // true.
                    intent = new Intent(getActivity(), PayActivity.class);
                    intent.putExtra("orderids", orderList.get(pos).getId() + "");
                    intent.putExtra("isTrain",true);
                    startActivity(intent);
                } else if ("培训码".equals(status)){
                    //显示培训码
                    intent = new Intent(getActivity(),QRCodeTrainActivity.class);
                    // trainId carries getId() in its own type rather than as a String, so the
                    // reader must use the matching getter.
                    intent.putExtra("trainId",orderList.get(pos).getId());
                    startActivity(intent);
                }
                break;
        }
    }

    public void loadChange(int type, int pos) {
        // Drops the list-only keys but keeps time and uid from loadStatus, then adds orderid and
        // type; the map goes from time, token, uid, status, num, page to time, token, uid,
        // orderid, type.
        map.remove("status");
        map.remove("num");
        map.remove("page");
        map.put("token", "");
        map.put("orderid", orderList.get(pos).getId() + "");
        map.put("type", type + ""); //2删除

        treeMap.clear();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);

        // Sent as a POST with map as parameters, unlike the GET list request.
        sendRequest(TAG_TRAIN_HANDLE, Config.getUrl(ApiUtils.URL_TRAIN_HANDLE), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // A failed or null reply is dropped without a toast.
        if (!success || response == null) {
            return;
        }

        if (requestId.equals(TAG_TRAIN_ORDERLIST)) {
            jsonOrder(response); //解析订单信息
        }else if (requestId.equals(TAG_TRAIN_HANDLE)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                // code is compared as a String; a reply without code throws and the catch below
                // skips both toasts.
                if ("200".equals(code)) {
                    if (statusIndex==1){
                        orderList.remove(index);
                        orderAdapter.notifyItemRemoved(index);
                        // Rebinds the rows after the removed one so their click positions shift
                        // down; removing index 1 of 4 leaves 3 rows and rebinds from 1.
                        orderAdapter.notifyItemRangeChanged(index, orderList.size());
                    }
                    Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void jsonOrder(String response) {
        try {
            Gson gson = new Gson();
            Order order = gson.fromJson(response, Order.class);
            // A reply without data throws here and is caught below, leaving the views unchanged.
            List<Order.DataBean.ListBean> list = order.getData().getList();

            //没有数据返回:主要看page_num
            if (order.getData().getPage_num()==0) {
                // This branch returns before page and isHasMore are touched.
                linOrder.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                return;
            }else{
                xRefreshView.setVisibility(View.VISIBLE);
                linOrder.setVisibility(View.GONE);

                // A full page of 10 moves page from 1 to 2 and allows load-more; 4 rows leave page
                // unchanged and stop it.
                if (list.size() >= 10) {
                    page++;
                    isHasMore = true;
                } else isHasMore = false;
                // Appends to the rows of the earlier pages, if any.
                orderList.addAll(list);
                // notifyDataSetChanged rebinds every row after the append.
                orderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // With isHasMore false no request is sent; the footer closes at once either way, before
        // the reply.
        if (isHasMore) {
            loadStatus();
        } else Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Setting page to 1 makes loadStatus empty the rows; the header closes right after the
        // request is sent.
        page = 1;
        loadStatus();
        refreshlayout.finishRefresh();
    }
}
