/*
 * Shows a paged list of point-activity goods under a banner, and takes a logged-in user through
 * picking specs in a bottom dialog and on to the order screen. initView finds the views and builds
 * the spec dialog. initData wires the refresh layout and fires the banner and first list requests.
 * Every response returns through getResult and is routed by its request tag. A tap on a row runs
 * clickItem, loadDetails, jsonProduct (which fills the grids and shows the dialog), then confirm,
 * isShowDialog, loadProductId and jsonId, which opens AddressListActivity. The page fields drive
 * paging, while strGoodsId, promotion_id, count and the selected spec values carry the current
 * purchase between these steps.
 */
package com.zm.wtb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.AddressListActivity;
import com.zm.wtb.activity.LoginActivity;
import com.zm.wtb.adapter.GoodeDetailsColorAdapter;
import com.zm.wtb.adapter.PointListAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.GiftBanner;
import com.zm.wtb.bean.GoodsDetails;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.PointListBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class PointGoodFragment extends WtbBaseFragment implements PointListAdapter.ModifyClick, OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    /**
     * These tags label each request so getResult can send its response to the matching json
     * parser. They are compared by string value.
     */
    private String TAG_POINT_LIST = "TAG_POINT_LIST";
    private String TAG_POINT_BANNER = "TAG_POINT_BANNER";
    private String TAG_POINT_PRODUCT = "TAG_POINT_PRODUCT";
    private String TAG_POINT_PRODUCTID = "TAG_POINT_PRODUCTID";
    private PointListAdapter pointAdapter;
    private SmartRefreshLayout smartRefresh;
    /**
     * The next page to request, starting at 1. jsonPointList advances it only after a full page of
     * 10 arrives, and refresh or re-show sets it back to 1.
     */
    private int page = 1;
    /**
     * Set by jsonPointList from the size of the last page. onLoadmore reads it to decide whether
     * to request again.
     */
    private boolean isHasMore;
    private int uid;
    /**
     * The same list instance is handed to pointAdapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<PointListBean.DataBean> pointList = new ArrayList<>();
    private ListView lv;
    private ImageView imgBanner;
    private Dialog dialog;
    private ImageView pop_details_image, pop_close;
    private TextView txtNumberPop, pop_address_color, pop_address_size, item_fg_shop_decrease,
            item_fg_shop_number, item_fg_shop_increase, pop_details_price, pop_shop_sure;
    private MyGridView pop_address_view_color, pop_address_view_size;
    private GoodeDetailsColorAdapter goodeDetailsColorAdapter, goodeDetailsSizeAdapter;
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>();
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> sizeList = new ArrayList<>();
    /**
     * The spec values currently selected in the dialog. They stay null until the first
     * jsonProduct, and isShowDialog joins them into strSpecstr.
     */
    private String strColorBean = null, strSizeBean = null;
    /**
     * The number of spec groups of the last loaded product. Only the value 2 makes a size
     * selection required in isShowDialog.
     */
    private int popNum;
    private String strGoodsId;
    private List<Goodsids> goodsidsesList = new ArrayList<>();
    /**
     * The purchase quantity, shared by the +/- buttons, loadProductId and jsonId. The decrease
     * branch keeps it at 1 or more.
     */
    private int count = 1;
    private String strSpecstr;
    private int promotion_id;
    /**
     * Holds exactly one AddOrder when jsonId runs, and is serialized whole into the intent.
     */
    private List<AddOrder> addList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_point_good;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        lv = view.findViewById(R.id.lv_fg_point_good);
        smartRefresh = view.findViewById(R.id.refresh_fg_point_good);
        imgBanner = view.findViewById(R.id.img_act_point_free);
        initDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadBanner();
        loadPoint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is rebuilt from page 1. Clearing
        // first keeps rows from being appended twice.
        if (hidden == false) {
            pointList.clear();
            page = 1;
            loadPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from logging in, the stored uid has changed: the list is rebuilt for it, as above.
        if (uid != SpUtils.getIntConfig("uid", 0)) {
            uid = SpUtils.getIntConfig("uid", 0);
            pointList.clear();
            page = 1;
            loadPoint();
        }
    }

    public void initEvent() {
        // uid is read here and again on resume; 0 is treated as "not logged in" by clickItem.
        uid = SpUtils.getIntConfig("uid", 0);
        smartRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        smartRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        smartRefresh.setOnLoadmoreListener(this);
        smartRefresh.setOnRefreshListener(this);
        pointAdapter = new PointListAdapter(mContext, pointList, this);
        lv.setAdapter(pointAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.item_fg_shop_decrease:
                // Going below 1 resets the count and leaves the label alone. For example, 1
                // becomes 0 and is reset to 1, so the label still shows 1, while 3 becomes 2 and
                // the label updates.
                count--;
                if (count <= 0) {
                    count = 1;
                } else {
                    item_fg_shop_number.setText(count + "");
                }
                break;
            case R.id.item_fg_shop_increase:
                count++;
                item_fg_shop_number.setText(count + "");
                break;
            case R.id.pop_shop_sure:
                // The product-id request is sent only once every required spec is chosen.
                // Otherwise isShowDialog re-shows the dialog.
                if (isShowDialog()) {
                    loadProductId();
                }
                break;
            case R.id.pop_close:
                // pop_close sits inside the dialog, so in practice this branch dismisses it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
                break;
        }
    }

    //  初始化规格弹框
    public void initDialog() {
        // The view is inflated with no parent because the dialog takes it through setContentView
        // below.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_act_goods_details, null);
        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        pop_details_image =contentView.findViewById(R.id.pop_details_image);
        txtNumberPop = contentView.findViewById(R.id.item_fg_shop_nu);
        pop_address_view_color =contentView.findViewById(R.id.pop_address_view_color);
        pop_address_color = contentView.findViewById(R.id.pop_address_color);
        pop_address_view_size = contentView.findViewById(R.id.pop_address_view_size);
        pop_address_size =contentView.findViewById(R.id.pop_address_size);
        item_fg_shop_number =contentView.findViewById(R.id.item_fg_shop_number);
        item_fg_shop_decrease =contentView.findViewById(R.id.item_fg_shop_decrease);
        item_fg_shop_increase =contentView.findViewById(R.id.item_fg_shop_increase);
        pop_details_price =contentView.findViewById(R.id.pop_details_price);
        pop_close =contentView.findViewById(R.id.pop_close);
        pop_shop_sure = contentView.findViewById(R.id.pop_shop_sure);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 添加动画
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager manager = getActivity().getWindowManager();
        Display display = manager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog spans the full display width and half its height. On a 1080x1920 display, for
        // example, it is 1080x960 and anchored to the bottom.
        lp.width = display.getWidth(); // 宽度
        lp.height = (int) (display.getHeight() * 0.5);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(contentView);

        // Both adapters wrap the field lists that jsonProduct clears and refills, so refreshView
        // just rebinds the same instances.
        goodeDetailsColorAdapter = new GoodeDetailsColorAdapter(mContext, colorList, true);
        goodeDetailsSizeAdapter = new GoodeDetailsColorAdapter(mContext, sizeList, false);

        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);
        pop_address_view_size.setAdapter(goodeDetailsSizeAdapter);
        // Both grids share this fragment's onItemClick, which tells them apart by view id.
        pop_address_view_size.setOnItemClickListener(this);
        pop_address_view_color.setOnItemClickListener(this);

        pop_shop_sure.setOnClickListener(this);
        pop_close.setOnClickListener(this);
        item_fg_shop_decrease.setOnClickListener(this);
        item_fg_shop_increase.setOnClickListener(this);
    }

    // 获取商品详情
    public void loadDetails() {
        // The signing pattern used by every request: first "token" is added as an empty
        // placeholder so it keeps its slot in the LinkedHashMap. The map is then copied into a
        // key-sorted TreeMap and hashed, empty token included. Finally the placeholder is
        // overwritten with the hash, and the map, still in insertion order, becomes the query
        // string.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", strGoodsId);
        map.put("uid", uid + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        // Putting to an existing key replaces the value without changing its position in a
        // LinkedHashMap.
        map.put("token", token);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINT_PRODUCT, Config.getUrl(ApiUtils.URL_COMMDITY_DETAILS) + params,
                null, NetLinkerMethod.GET);
    }

    //  规格弹框逻辑判断
    public boolean isShowDialog() {
        // Returns true only when the selection is complete, and then builds strSpecstr. One group
        // with value "A" gives "[A]"; two groups with "A" and "B" give "[A,B]". A missing value
        // re-shows the dialog and returns false.
        boolean isShow = false;
        if (strColorBean == null) {
            dialog.show();
        } else {
            strSpecstr = "[" + strColorBean + "]";
            if (popNum == 2) {
                if (strSizeBean == null) {
                    dialog.show();
                    return isShow;
                }
                strSpecstr = "[" + strColorBean + "," + strSizeBean + "]";
            }
            isShow = true;
        }
        return isShow;
    }

    //  加载获取商品ID
    public void loadProductId() {
        // Unlike the GET requests, this one passes the signed map as POST parameters rather than
        // appending it to the URL.
        dialog.dismiss();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", strGoodsId);
        map.put("specstr", strSpecstr);
        map.put("num", "" + count);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        sendRequest(TAG_POINT_PRODUCTID, Config.getUrl(ApiUtils.URL_PRODUCTID), map,
                NetLinkerMethod.POST);
    }

    public void loadBanner() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("type", "1");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINT_BANNER, Config.getUrl(ApiUtils.URL_ACTIV_BANNER) + params,
                null, NetLinkerMethod.GET);
    }

    public void jsonBanner(String result) {
        try {
            Gson gson = new Gson();
            GiftBanner bannerBean = gson.fromJson(result, GiftBanner.class);
            // Only the first banner entry is shown. A missing or empty data list throws, the
            // exception is caught, and the banner image is left unchanged.
            ImageLoader.loadImage(mContext, imgBanner, bannerBean.getData().get(0).getImg_url(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPoint() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        // The page size of 10 must match the `>= 10` check in jsonPointList that decides whether
        // more pages exist.
        map.put("num", "10");
        map.put("page", "" + page);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINT_LIST, Config.getUrl(ApiUtils.URL_POINT_LIST) + params,
                null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String rquestCode, String result) {
        super.getResult(isSuccess, rquestCode, result);
        // Failed or null responses are dropped silently, so no parser runs for them.
        if (isSuccess && result != null) {
            if (rquestCode.equals(TAG_POINT_LIST)) {
                jsonPointList(result);
            } else if (TAG_POINT_BANNER.equals(rquestCode)) {
                jsonBanner(result);
            } else if (TAG_POINT_PRODUCT.equals(rquestCode)) {
                jsonProduct(result);
            } else if (TAG_POINT_PRODUCTID.equals(rquestCode)) {
                jsonId(result);
            }

        }
    }

    //  获取到商品id跳转到填写订单
    public void jsonId(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws if any of the three keys is absent. The catch then skips both the
            // toast and the navigation.
            String code = jsonObject.getString("code");
            String data = jsonObject.getString("data");
            String msg = jsonObject.getString("msg");
            // The server message is shown whatever the code, so a failure is reported only through
            // this toast.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            if ("200".equals(code)) {
                List<AddOrder.ChlidrenBean> chlidrenBeanList= new ArrayList<>();
                AddOrder addOrder=new AddOrder();
                // Builds a single order entry keyed by the goods id, with one child that carries
                // the product id returned in data and the chosen count.
                addOrder.setSeller_id(strGoodsId);

                AddOrder.ChlidrenBean chlidrenBean=new AddOrder.ChlidrenBean();
                chlidrenBean.setProduct_id(data+"");
                chlidrenBean.setNum(count+"");

                chlidrenBeanList.clear();
                chlidrenBeanList.add(chlidrenBean);

                addOrder.setChlidren(chlidrenBeanList);

                // Cleared so that only the current purchase is serialized, even after repeated
                // confirms.
                addList.clear();
                addList.add(addOrder);

                Intent intent = new Intent(mContext, AddressListActivity.class);
                Gson gson=new Gson();
                intent.putExtra("goodsids",gson.toJson(addList));
                intent.putExtra("activityId", promotion_id);
                intent.putExtra("pointType", 3);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  获取商品弹框详情
    public void jsonProduct(String result) {
        try {
            Gson gson = new Gson();
            GoodsDetails goodsDetails = gson.fromJson(result, GoodsDetails.class);
            GoodsDetails.DataBean data = goodsDetails.getData();
            ImageLoader.loadImage(mContext, pop_details_image, data.getImg(), null);
            // popNum records the group count so that isShowDialog can later require a size only
            // for two-group products.
            popNum = data.getSpec_array().size();
            sizeList.clear();
            colorList.clear();
            // With no spec groups, both rows are hidden and the dialog is not shown from here.
            if (data.getSpec_array().size() == 0) {
                // 规格是空的
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                pop_address_view_color.setVisibility(View.GONE);
                pop_address_color.setVisibility(View.GONE);

                Toast.makeText(mContext, "此商品无规格", Toast.LENGTH_SHORT).show();
            } else {
                // With one group, only the first row is shown. Groups beyond the second are
                // ignored.
                if (data.getSpec_array().size() == 1) {
                    pop_address_view_color.setVisibility(View.VISIBLE);
                    pop_address_color.setVisibility(View.VISIBLE);
                    pop_address_view_size.setVisibility(View.GONE);
                    pop_address_size.setVisibility(View.GONE);
                }
                colorList.addAll(data.getSpec_array().get(0).getValue());
                pop_address_color.setText(data.getSpec_array().get(0).getName());
                goodeDetailsColorAdapter.refreshView(colorList);
                // The first value of each group is preselected and stored, so the user can confirm
                // without tapping. A group with no values throws at get(0), which the catch
                // swallows before the dialog opens.
                goodeDetailsColorAdapter.focused(0);
                strColorBean = data.getSpec_array().get(0).getValue().get(0).getVal();

                if (data.getSpec_array().size() > 1) {
                    pop_address_size.setText(data.getSpec_array().get(1).getName());
                    sizeList.addAll(data.getSpec_array().get(1).getValue());
                    pop_address_view_size.setVisibility(View.VISIBLE);
                    pop_address_size.setVisibility(View.VISIBLE);

                    goodeDetailsSizeAdapter.refreshView(sizeList);
                    goodeDetailsSizeAdapter.focused(0);
                    strSizeBean = data.getSpec_array().get(1).getValue().get(0).getVal();
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping a grid cell updates both the highlight and the stored value, and that value is
        // what the next confirm sends.
        switch (adapterView.getId()) {
            case R.id.pop_address_view_color:
                goodeDetailsColorAdapter.focused(i);
                strColorBean = colorList.get(i).getVal();
                break;
            case R.id.pop_address_view_size:
                goodeDetailsSizeAdapter.focused(i);
                strSizeBean = sizeList.get(i).getVal();
                break;
        }
    }

    private void jsonPointList(String result) {
        try {
            Gson gson = new Gson();
            PointListBean pointListBean = gson.fromJson(result, PointListBean.class);
            List<PointListBean.DataBean> tmpList = pointListBean.getData();
            // A null data field means no activities. The list stays as it was and paging state is
            // not touched.
            if (tmpList == null) {
                Toast.makeText(mContext, "暂无活动", Toast.LENGTH_SHORT).show();
                return;
            }
            // A full page suggests more may follow. For example, 10 items on page 1 move page to 2
            // and set isHasMore, while 7 items leave page at 1 and clear it. A last page of
            // exactly 10 therefore leads to one more request.
            if (tmpList.size() >= 10) {
                page++;
                isHasMore = true;
            } else {
                isHasMore = false;
            }
            pointList.addAll(pointListBean.getData());
            pointAdapter.refreshView(pointList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The request is only sent here. finishLoadmore runs at once, before the response arrives,
        // and the rows are appended later in jsonPointList.
        if (isHasMore) {
            loadPoint();
        } else {
            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh resets paging and clears the list before reloading both the banner and
        // page 1. As with load-more, the spinner is closed without waiting for either response.
        page = 1;
        pointList.clear();
        loadBanner();
        loadPoint();
        refreshLayout.finishRefresh();
    }

    @Override
    public void clickItem(int position) {
        // Checks run in order: already joined, then not logged in (uid 0 opens LoginActivity),
        // then a details load. Only the last branch stores the goods and promotion ids that the
        // later order steps use.
        if (pointList.get(position).getIs_join() == 1) {
            Toast.makeText(mContext, "抱歉，您已参加过此活动", Toast.LENGTH_SHORT).show();
        } else if (uid == 0) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            strGoodsId = pointList.get(position).getId() + "";
            promotion_id = pointList.get(position).getPromotion_id();
            // The price label is reset to zero before the new product's details load.
            pop_details_price.setText("\u00a50");
            loadDetails();
        }
    }

}
