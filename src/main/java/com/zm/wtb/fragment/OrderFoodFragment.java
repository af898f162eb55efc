/*
 * Shows the stored uid's food orders in a paged, pull-to-refresh list filtered by six status tabs,
 * and lets a row open its details, payment or pickup-code screen or delete the order. A tab click
 * or refresh resets page to 1 and calls loadStatus, which signs the query and sends a GET.
 * getResult routes each reply by tag: list replies go to jsonOrder, which appends rows and
 * advances page after a full page of 10, so onLoadmore can fetch the next. Deleting goes through
 * loadChange as a signed POST that reuses the time and uid the last list request left in map, and
 * getResult then drops the row at the position itemClick recorded.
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
import com.zm.wtb.activity.OrderDetailsFoodActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.activity.QRCodeFoodActivity;
import com.zm.wtb.adapter.OrderFoodAdapter;
import com.zm.wtb.bean.Order;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OrderFoodFragment extends WtbBaseFragment implements OnRefreshListener, OnLoadmoreListener, OnItemClickListener {
    private SmartRefreshLayout xRefreshView;
    /**
     * Set by jsonOrder from the size of the last page and read by onLoadmore to decide whether
     * another request is sent.
     */
    private boolean isHasMore;
    private final float TXT_NORMAL = 15, TXT_SELECTED = 25;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_order_food;
    }

    /**
     * Request parameters shared by loadStatus and loadChange; only loadStatus clears it, so
     * loadChange depends on the time and uid entries the last list request left here.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Sorted copy of map given to MD5Utils.md5, so the signature sees the keys in alphabetical
     * order whatever order they were put in; for a list request that is num, page, status, time,
     * token, uid.
     */
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private int uid;
    private String token;
    /**
     * getResult compares the tag returned with each response against these two to pick its
     * handler.
     */
    private String TAG_FOOD_ORDERLIST = "TAG_FOOD_ORDERLIST",
            TAG_FOOD_ORDERHANDLE = "TAG_FOOD_ORDERHANDLE";

    private RecyclerView fg_order_recyclerview;
    private List<Order.DataBean.ListBean> orderList = new ArrayList<>();
    private OrderFoodAdapter orderAdapter;
    private ImageView fg_order_deliver, fg_order_reap, fg_order_finish, fg_order_pay, fg_order_evaluate;
    private ImageView txtAll;
    /**
     * Status code sent with each list request; onClick sets it per tab and initData starts it at
     * 0.
     */
    private int status = 0;
    /**
     * page is the next page to request: initData, a tab click and refresh set it to 1, and
     * jsonOrder raises it after a full page.
     */
    private int page, state;
    private LinearLayout linOrder;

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

        // Only the all tab starts highlighted, matching the status 0 that initData requests.
        txtAll.setSelected(true);
        fg_order_pay.setSelected(false);

        //设置固定大小
        fg_order_recyclerview.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //给RecyclerView设置布局管理器
        fg_order_recyclerview.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        fg_order_recyclerview.setItemAnimator(new DefaultItemAnimator());

        // The footer triggers onLoadmore and the header triggers onRefresh, both handled below.
        xRefreshView.setRefreshFooter(new ClassicsFooter(mContext));
        xRefreshView.setRefreshHeader(new ClassicsHeader(mContext));
        xRefreshView.setOnLoadmoreListener(this);
        xRefreshView.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This fragment is passed as the item click listener, so row and button taps arrive in
        // itemClick.
        orderAdapter = new OrderFoodAdapter(mContext, orderList, this);
        fg_order_recyclerview.setAdapter(orderAdapter);

        // uid falls back to 0 when none is stored, and that 0 is then sent as the uid parameter.
        uid = SpUtils.getIntConfig("uid", 0);
        status = 0;
        page = 1;

        loadStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab sets its status code, highlights itself through isSelect and restarts at page
        // 1, so loadStatus clears the shown rows before fetching.
        switch (v.getId()) {
            case R.id.fg_order_all://全部
                status = 0;
                page = 1;
                isSelect(true, false, false, false, false, false);
                loadStatus();
                break;
            case R.id.fg_order_pay:
                status = 1;
                isSelect(false, true, false, false, false, false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_deliver:
                status = 2;
                isSelect(false, false, true, false, false, false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_reap:
                status = 8;
                isSelect(false, false, false, true, false, false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_finish://完成
                status = 5;
                isSelect(false, false, false, false, true, false);
                page = 1;
                loadStatus();
                break;
            case R.id.fg_order_evaluate://待评价
                status = 6;
                isSelect(false, false, false, false, false, true);
                page = 1;
                loadStatus();
                break;
            default:
                break;
        }
    }

    public void loadStatus() {
        // A first page's request drops the rows, and their views, before it goes out. jsonOrder
        // then adds the page that comes back, so a later page is added to the rows shown.
        if (page == 1) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }

        // Rebuilding map from empty also drops the orderid and type a delete request left in it.
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("status", status + "");
        map.put("num", "10");
        map.put("page", page + "");

        treeMap.clear();
        treeMap.putAll(map);
        // The signature is computed over the sorted copy, then written back under token in map, so
        // the sent parameters carry their own signature.
        token = MD5Utils.md5(treeMap);
        map.put("token", token);

        // The signed parameters travel in the URL of a GET, with no body.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_FOOD_ORDERLIST, Config.getUrl(ApiUtils.URL_FOOD_ORDERLIST) + params, null, NetLinkerMethod.GET);
    }

    /**
     * Highlights the status tab matching the current filter.
     */
    public void isSelect(boolean all, boolean pay, boolean delever, boolean reap, boolean finish, boolean evaluate) {
        txtAll.setSelected(all);
        fg_order_pay.setSelected(pay);
        fg_order_deliver.setSelected(delever);
        fg_order_reap.setSelected(reap);
        fg_order_finish.setSelected(finish);
        fg_order_evaluate.setSelected(evaluate);
    }

    private int index;

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        // getResult removes this remembered position when a delete reply succeeds.
        index = pos;
        switch (view.getId()) {
            case R.id.item_fg_order:
                Intent intent = new Intent(getActivity(), OrderDetailsFoodActivity.class);
                // The details screen gets the id as a string under orderid, while the pickup-code
                // screen below gets getId() unconverted under foodId, so each receiver must read
                // the matching type.
                intent.putExtra("orderid", orderList.get(pos).getId() + "");
                startActivity(intent);
                break;
            case R.id.item_fg_order_shop_pay://去支付
                // The button's label decides the action: 去支付 opens payment for this one order, 取餐码
                // opens the pickup code, and any other label does nothing.
                String text = ((TextView) view).getText().toString();
                if ("去支付".equals(text)) {
                    Intent intent1 = new Intent(getActivity(), PayActivity.class);
                    intent1.putExtra("orderids", orderList.get(pos).getId() + "");
                    intent1.putExtra("isFood", true);
                    startActivity(intent1);
                } else if ("取餐码".equals(text)) {
                    Intent intent1 = new Intent(getActivity(), QRCodeFoodActivity.class);
                    intent1.putExtra("foodId", orderList.get(pos).getId());
                    startActivity(intent1);
                }
                break;
            case R.id.item_fg_order_shop_delete://删除订单
                String text2 = ((TextView) view).getText().toString();
                // Only a button labelled 删除订单 deletes; statusIndex marks the pending handle
                // request as a delete so getResult removes the row, and loadChange sends type 2
                // for it.
                if ("删除订单".equals(text2)) {
                    statusIndex = 1;
                    loadChange(2, pos);
                }
                break;
            default:
                break;
        }
    }

    private int statusIndex;

    public void loadChange(int type, int pos) {
        // Removing the list-only keys leaves time and uid from the last loadStatus in map, so this
        // must follow at least one list request, and the time sent is that request's time.
        map.remove("status");
        map.remove("num");
        map.remove("page");

        // token still holds the last signature here, so it is reset before signing or the old
        // signature would be signed into the new one.
        map.put("token", "");
        map.put("orderid", orderList.get(pos).getId() + "");
        map.put("type", type + "");
        treeMap.clear();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // Unlike the list request, map goes as the POST parameters rather than into the URL.
        sendRequest(TAG_FOOD_ORDERHANDLE, Config.getUrl(ApiUtils.URL_FOOD_HANDLE), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean isSucceed, String tag, String result) {
        // Failed or null replies are ignored silently for both tags.
        if (isSucceed && result != null) {
            if (tag.equals(TAG_FOOD_ORDERLIST)) {
                jsonOrder(result);
            } else if (tag.equals(TAG_FOOD_ORDERHANDLE)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // code must equal the string 200 exactly; a reply without code throws, and
                    // only the stack trace is printed.
                    if ("200".equals(code)) {
                        if (statusIndex == 1) {
                            orderList.remove(index);
                            orderAdapter.notifyItemRemoved(index);
                            // Rebinding from index onward refreshes the rows that moved up, so
                            // their bound positions match orderList again.
                            orderAdapter.notifyItemRangeChanged(index, orderList.size());
                        }
                        Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void jsonOrder(String result) {
        try {
            Gson gson = new Gson();
            Order order = gson.fromJson(result, Order.class);
            // A page_num of 0 swaps the list for the no-orders layout and drops any rows, so an
            // empty filter shows nothing stale.
            if (order.getData().getPage_num() == 0) {
                linOrder.setVisibility(View.VISIBLE);
                xRefreshView.setVisibility(View.GONE);
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
            } else {
                xRefreshView.setVisibility(View.VISIBLE);
                linOrder.setVisibility(View.GONE);
                List<Order.DataBean.ListBean> list = order.getData().getList();
                // Requests ask for 10 rows, so a full page means more may follow. Example: 10 rows
                // on page 1 set page to 2 and isHasMore true; 7 rows leave page at 1 and isHasMore
                // false.
                if (list.size() >= 10) {
                    page++;
                    isHasMore = true;
                } else {
                    isHasMore = false;
                }
                // Rows are appended; for page 1 loadStatus already cleared orderList, so this
                // yields a fresh list there and a growing list for later pages.
                orderList.addAll(list);
                orderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // jsonOrder already advanced page, so loadStatus fetches the next page without changing it
        // here.
        if (isHasMore) {
            loadStatus();
        } else {
            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        // The footer closes at once, before any reply arrives, and also when nothing was sent.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page makes loadStatus clear the rows and refetch the current status from the
        // start; the header likewise closes before the reply.
        page = 1;
        loadStatus();
        refreshlayout.finishRefresh();
    }
}
