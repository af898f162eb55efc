/*
 * Shows the user's cart as an expandable list of merchants and their items, under three tabs
 * (goods, food, train) that each load from their own endpoint. A tab click sets exactly one of
 * three flags, clears the list and sends a GET whose token MD5Utils.md5 computes from the
 * key-sorted parameters. getResult routes each reply by its request tag: list replies fill the
 * shared orderList that the adapter draws, and change replies go to jsonChange. The adapter calls
 * back here for count changes, deletions, check toggles and item taps, and each check change
 * recomputes the total. A deletion stays on screen until the server answers 200, using positions
 * and a delete flag kept in fields between request and reply.
 */
package com.zm.wtb.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.activity.CartOrderFoodActivity;
import com.zm.wtb.activity.CartOrderTrainActivity;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.DetailsFoodActivity;
import com.zm.wtb.activity.DetailsTrainActivity;
import com.zm.wtb.adapter.ShoppingUpAdapter;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.Shopping;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 购物车界面
 */
public class ShoppingUpFragment extends WtbBaseFragment implements ShoppingUpAdapter.ModifyCountInterface, OnRefreshListener, ExpandableListView.OnGroupClickListener {

    /**
     * Groups are merchants (Shopping.DataBean) and children are their cart items (ChildrenBean).
     */
    private ExpandableListView expandListView;

    private CheckBox checkBoxAll;//总的全选按钮
    private TextView total_price;//总的价格
    private SmartRefreshLayout refreshLayout;
    /**
     * These three flags mark the active tab. Refresh, Pay, item taps and the count and delete
     * callbacks all branch on them to pick the endpoint or screen.
     */
    private boolean isFood,isGood,istrain;
    /**
     * Only loadGood writes the token field; the food and train builders use a local of the same
     * name.
     */
    private String token,num,status;
    private LinearLayout linOrder;
    private TextView txtGood,txtFood,txtTrain,txtGoPay;
    /**
     * 请求标志
     */
    private String TAG_SHOPPING_GOODS="TAG_SHOPPING_GOODS";
    /**
     * Every request carries one of these tags, and getResult matches it with equals: the three
     * list tags go to jsonShopping and the three change tags go to jsonChange.
     */
    private String TAG_SHOPPING_FOODS="TAG_SHOPPING_FOODS";
    private String TAG_SHOPPING_TRAIN="TAG_SHOPPING_TRAIN";
    private String TAG_SHOPPING_CHANGE=" TAG_SHOPPING_CHANGE";//改变的数量
    private String TAG_SHOPPING_FOODCHANGE=" TAG_SHOPPING_FOODCHANGE";//改变的数量
    private String TAG_SHOPPING_TRAINCHANGE=" TAG_SHOPPING_TRAINCHANGE";//改变的数量
    /**
     * The adapter is built on this same list instance in initEvent, so edits made here show after
     * notifyDataSetChanged. Each load method clears the list before its request, and jsonShopping
     * refills it.
     */
    private List<Shopping.DataBean> orderList = new ArrayList<Shopping.DataBean>();
    private ShoppingUpAdapter shoppingAdapter;
    /**
     * uid comes from the SpUtils "uid" setting, defaulting to 0. childDelete sets position_group
     * and position_child, and jsonChange reads them when the delete reply arrives.
     */
    private int uid, position_group,position_child;
    private String type_change="1";
    private int switchIndex;
    /**
     * 提交商品json
     */
    private List<Goodsids> goodsidsesList=new ArrayList<>();
    /**
     * This value is sent as "isdel" in every change request and read again by jsonChange.
     * doIncrease, doDecrease and childDelete each set it before calling a request builder, because
     * the builder reads it.
     */
    private int inIsdel = 0;//0为数量改变,1为商品删除

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shopping_up;
    }

    @Override
    public void initView(View rootView) {
        expandListView = (ExpandableListView) rootView.findViewById(R.id.fg_shopping_expand);
        checkBoxAll = (CheckBox) rootView.findViewById(R.id.all_checkBox);
        total_price = (TextView) rootView.findViewById(R.id.total_price);
        linOrder = (LinearLayout) rootView.findViewById(R.id.lin_no_order);
        txtGood = (TextView) rootView.findViewById(R.id.fg_shop_good);
        txtFood = (TextView) rootView.findViewById(R.id.fg_shop_food);
        txtTrain = (TextView) rootView.findViewById(R.id.fg_shop_train);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        txtGoPay = (TextView) rootView.findViewById(R.id.go_pay);
        // Pulling down calls onRefresh, which reloads the active tab. Over-scroll drag is turned
        // off.
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All of these clicks land in onClick, which calls super first.
        txtGoPay.setOnClickListener(this);
        txtGood.setOnClickListener(this);
        txtFood.setOnClickListener(this);
        txtTrain.setOnClickListener(this);
        checkBoxAll.setOnClickListener(this);
        // Group taps go to onGroupClick, which swallows them.
        expandListView.setOnGroupClickListener(this);
    }

    /**
     * 初始化用户、适配器和列表
     */
    public void initEvent() {
        //初始化数据
        uid = SpUtils.getIntConfig("uid", 0);
        // The goods tab is active at start, so the first load and refresh use the goods endpoints.
        isGood = true;
        // The adapter gets this fragment as its ModifyCountInterface, which is how doIncrease,
        // doDecrease, childDelete, checkChild, checkGroup and itemClick get called.
        shoppingAdapter = new ShoppingUpAdapter(mContext, orderList, this);
        expandListView.setGroupIndicator(null); //去掉默认带的箭头
        //设置适配器
        expandListView.setAdapter(shoppingAdapter);
    }


    @Override
    protected void initData() {
        super.initData();
        // initEvent must run first, because loadGood reads uid and the reply calls
        // shoppingAdapter.refresh.
        initEvent();
        loadGood();
    }
    public void loadGood(){
        orderList.clear();
        // The empty "token" entry reserves the key's slot in insertion order. When the real token
        // replaces it later, LinkedHashMap keeps the slot, so MD5Utils.getStr sees time, token,
        // uid, type, linetype in that order. The TreeMap copy sorts keys alphabetically before
        // hashing, so the hash input does not depend on insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        // Only the goods list sends type and linetype. The food and train lists send just time,
        // token and uid.
        map.put("type", "1");
        map.put("linetype", "1");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        // The parameters are appended to the URL for a GET with no body.
        sendRequest(TAG_SHOPPING_GOODS, Config.getUrl(ApiUtils.URL_SHOPPING) + params, null, NetLinkerMethod.GET);
    }
    public void loadFood(){
        orderList.clear();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SHOPPING_FOODS, Config.getUrl(ApiUtils.URL_FOODCARTlIST) + params, null, NetLinkerMethod.GET);
    }
    public void loadTrain(){
        orderList.clear();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String trainParam = MD5Utils.getStr(map);
        // This follows the same pattern as loadFood, with a different URL and tag.
        sendRequest(TAG_SHOPPING_TRAIN, Config.getUrl(ApiUtils.URL_TRAIN_CARTLIST) + trainParam, null, NetLinkerMethod.GET);
    }


    @Override
    public void getResult(boolean success, String requestId, String response) {
        // Every reply, success or failure and change replies too, stops the refresh spinner. A
        // failed or null reply does nothing else.
        refreshLayout.finishRefresh();
        if (success && response != null) {
            if (requestId.equals(TAG_SHOPPING_GOODS)) {
                jsonShopping(response);
            } else if (requestId.equals(TAG_SHOPPING_CHANGE)) {
                jsonChange(response);
            }else if (TAG_SHOPPING_FOODCHANGE.equals(requestId)){
                jsonChange(response);
            }else if (TAG_SHOPPING_TRAINCHANGE.equals(requestId)){
                jsonChange(response);
            }else if (TAG_SHOPPING_FOODS.equals(requestId)){
                jsonShopping(response);
            }else if (TAG_SHOPPING_TRAIN.equals(requestId)){
                jsonShopping(response);
            }
        }
    }
    /**
     * 改变数量或删除商品的结果
     */
    public void jsonChange(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if "msg" or "code" is missing. The catch below then swallows it, so
            // neither the toast nor the removal happens.
            String msg = jsonObject.getString("msg");
            String code =jsonObject.getString("code");
            // The toast shows for every change reply. For count changes the new count was already
            // applied locally in doIncrease or doDecrease, so nothing further happens.
            Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
            // Only a deletion with code "200" changes the list. For example, if group 0 holds [A,
            // B], deleting B (child 1) leaves [A]; deleting A after that empties the group, so the
            // group is removed as well.
            if (inIsdel!=0){
                if ("200".equals(code)){
                    orderList.get(position_group).getChildren().remove(position_child);
                    if (orderList.get(position_group).getChildren().size()==0){
                        orderList.remove(position_group);
                    }
                    shoppingAdapter.notifyDataSetChanged();
                    calulate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void jsonShopping(String response){
        try {
            JSONObject shoppingJson = new JSONObject(response);
            String msg=shoppingJson.getString("msg");
            // An empty cart is recognised only by this exact msg text. The no-order layout then
            // replaces the list, and the adapter is refreshed with the emptied list.
            if ("您的购物车为空".equals(msg)){
                linOrder.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                orderList.clear();
                shoppingAdapter.refresh(orderList);
            }else {
                linOrder.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // Any other msg is parsed with Gson. If the code is not "200", the list view is
                // shown but stays empty, because the load method cleared orderList.
                Shopping order = new Gson().fromJson(response, Shopping.class);
                if (order.getCode().equals("200")) {
                    // The list was cleared when the request was sent, so after addAll it holds
                    // just this reply's groups.
                    orderList.addAll(order.getData());
                    // Every group is expanded. onGroupClick returns true, so a tap cannot collapse
                    // them.
                    for (int i = 0; i < orderList.size(); i++) {
                        expandListView.expandGroup(i);
                    }
                    shoppingAdapter.refresh(orderList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.all_checkBox: //全选和全不选
                doCheckAll();
                break;
            case R.id.go_pay:
                // Pay does nothing until at least one item has been selected. The tab handlers set
                // isGood, isFood and istrain so that exactly one is true, so only one order screen
                // starts. The selection is reset afterwards.
                // The chosen lines are the checked boxes now, with their current counts.
                goodsidsesList.clear();
                for (Shopping.DataBean group : orderList) {
                    for (Shopping.DataBean.ChildrenBean good : group.getChildren()) {
                        if (good.isChoosed()) {
                            Goodsids goodsids = new Goodsids();
                            // product_id here is the item's cart id (getId), not goods_id. num is
                            // the count string as currently shown.
                            goodsids.setProduct_id("" + good.getId());
                            goodsids.setNum(good.getCart_num());
                            goodsidsesList.add(goodsids);
                        }
                    }
                }
                if (goodsidsesList.size()!=0){
                    if (isFood){
                        Intent intent = new Intent(getActivity(), CartOrderFoodActivity.class);
                        // The selected lines go to the order screen as one JSON array string under
                        // the "goodsids" extra.
                        intent.putExtra("goodsids",new Gson().toJson(goodsidsesList));
                        startActivity(intent);
                    }
                    if (isGood){
                        Intent intent = new Intent(getActivity(), CartOrderActivity.class);
                        intent.putExtra("goodsids",new Gson().toJson(goodsidsesList));
                        startActivity(intent);
                    }
                    if (istrain){
                        Intent intent = new Intent(getActivity(), CartOrderTrainActivity.class);
                        intent.putExtra("goodsids",new Gson().toJson(goodsidsesList));
                        startActivity(intent);
                    }
                    // Only the selection list and the select-all box are reset. The items' own
                    // check flags in orderList stay set.
                    goodsidsesList.clear();
                    checkBoxAll.setChecked(false);
                }
                break;
            case R.id.fg_shop_good:
                // Switching tabs resets the flags, the selection and select-all, then loads that
                // tab's list, which clears orderList first.
                isGood = true;isFood=false;istrain=false;checkBoxAll.setChecked(false);
                goodsidsesList.clear();
                // The red underline drawable is drawn below the chosen tab and removed from the
                // other two.
                txtGood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.icon_red_bg));
                txtFood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                txtTrain.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                loadGood();
                break;
            case R.id.fg_shop_food:
                isGood = false;isFood=true;istrain=false;goodsidsesList.clear();checkBoxAll.setChecked(false);
                txtFood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.icon_red_bg));
                txtGood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                txtTrain.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                loadFood();
                break;
            case R.id.fg_shop_train:
                isGood = false;isFood=false;istrain=true;goodsidsesList.clear();checkBoxAll.setChecked(false);
                txtTrain.setCompoundDrawablesWithIntrinsicBounds(null,null,null,getResources().getDrawable(R.mipmap.icon_red_bg));
                txtGood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                txtFood.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                loadTrain();
                break;
        }
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked,Shopping.DataBean.ChildrenBean child) {
        // parseInt throws NumberFormatException on a non-numeric cart_num. No upper limit is
        // checked, so "2" becomes "3" and "3" is the num sent.
        int count = Integer.parseInt(child.getCart_num());
        count++;
        // The item takes the checkbox state the adapter passes in, so the total below counts it
        // only if it is checked.
        child.setChoosed(isChecked);
        child.setCart_num(count + "");
        ((TextView) showCountView).setText(count + "");

        shoppingAdapter.notifyDataSetChanged();
        calulate();
        // Resetting the flag to 0 makes the request send isdel "0", and jsonChange then only shows
        // the toast.
        inIsdel = 0;
        if (isGood){
            loadGoodChange(child);
        }else if (isFood){
            loadFoodChange(child);
        }else if (istrain){
            loadTrainChange(child);
        }
    }
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked, Shopping.DataBean.ChildrenBean child) {
        int count = Integer.parseInt(child.getCart_num());
        // A count of 1 is the floor: the method returns before anything changes, the check state
        // included. Removing an item goes through childDelete instead.
        if (count == 1) {
            return;
        }
        count--;
        child.setCart_num(count + "");
        ((TextView) showCountView).setText(count + "");
        child.setChoosed(isChecked);
        shoppingAdapter.notifyDataSetChanged();
        calulate();
        inIsdel = 0;
        if (isGood){
            loadGoodChange(child);
        }else if (isFood){
            loadFoodChange(child);
        }else if (istrain){
            loadTrainChange(child);
        }
    }

    /**
     * 计算选中商品的总价
     */
    public void calulate() {
        // The total sums sell_price times cart_num over checked items. For example, a checked 12.5
        // × 2 plus a checked 3 × 1 gives 28.0, and unchecked items add nothing.
        double mtotalPrice = 0.00; //用于记录需要支付的钱
        for (int i = 0; i < orderList.size(); i++) {
            Shopping.DataBean group = orderList.get(i);
            List<Shopping.DataBean.ChildrenBean> child = group.getChildren();
            for (int j = 0; j < child.size(); j++) {
                Shopping.DataBean.ChildrenBean good = child.get(j);
                // A checked item with an empty price is skipped. A non-numeric price or count
                // would throw here.
                if (!TextUtils.isEmpty(good.getSell_price()) && good.isChoosed()) {
                    mtotalPrice += Double.parseDouble( good.getSell_price()) * Integer.parseInt(good.getCart_num());
                }
            }
        }
        // The double is turned into text by string concatenation, so 28.0 reads "¥ 28.0". An empty
        // cart or no selection gives "¥ 0.0".
        String strPrice = "¥ "+ mtotalPrice;
        int moneyLength = strPrice.length();
        Spannable span = new SpannableString(strPrice);
        // The first character (¥) and the last two characters are set to 30 px. For "¥ 28.0" those
        // two are ".0", but for 28.25 they are "25".
        span.setSpan(new AbsoluteSizeSpan(30), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(30), moneyLength - 2, moneyLength , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        total_price.setText(span);
    }
    /**
     * 子项目删除回调，删除结果返回后再从列表中移除
     *
     * @param groupPosition
     * @param childPosition     子项目位置
     * @param shoppingItemList
     */
    @Override
    public void childDelete(int groupPosition, int childPosition, List<Shopping.DataBean> shoppingItemList){
        // The item is read from the list the adapter passes. Its positions are saved so jsonChange
        // can remove it once the reply says 200; until then it stays in the list.
        Shopping.DataBean.ChildrenBean childBean = shoppingItemList.get(groupPosition).getChildren().get(childPosition);
        inIsdel = 1;
        position_child = childPosition;
        position_group = groupPosition;
        if (isGood){
            loadGoodChange(childBean);
        }else if (isFood){
            loadFoodChange(childBean);
        }else if (istrain){
            loadTrainChange(childBean);
        }

    }
    /**
     * 购物车数量修改或删除
     */
    public void loadGoodChange(Shopping.DataBean.ChildrenBean childBean){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid",uid+"");
        // For goods, the request sends type and buytype, both "1", alongside the item's cart id.
        map.put("type","1");
        map.put("buytype","1");
        map.put("product_id", childBean.getId()+"");
        map.put("isdel", inIsdel+"");
        // num carries the item's current count, even when isdel is "1".
        map.put("num", childBean.getCart_num());

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_SHOPPING_CHANGE, Config.getUrl(ApiUtils.URL_SHOPPING_CHANGE), map, NetLinkerMethod.POST);
    }
    /**
     * 购物车数量修改或删除
     */
    public void loadFoodChange(Shopping.DataBean.ChildrenBean childBean){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time",getCurTime());
        map.put("token","");
        map.put("uid",uid+"");
        map.put("type","1");
        // The food and train requests also send the item's goods_id as "id", and they send no
        // buytype.
        map.put("id", childBean.getGoods_id()+"");
        map.put("product_id",childBean.getId()+"");
        map.put("isdel", inIsdel+"");
        map.put("num", childBean.getCart_num());

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_SHOPPING_FOODCHANGE, Config.getUrl(ApiUtils.URL_SHOPPING_FOODCHANGE), map, NetLinkerMethod.POST);
    }
    /**
     * 购物车数量修改或删除
     */
    public void loadTrainChange(Shopping.DataBean.ChildrenBean childBean){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time",getCurTime());
        map.put("token","");
        map.put("uid",uid+"");
        map.put("type","1");
        map.put("id", childBean.getGoods_id()+"");
        map.put("product_id",childBean.getId()+"");
        map.put("isdel", inIsdel+"");
        map.put("num", childBean.getCart_num());

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // This is the same request as loadFoodChange apart from its URL and tag.
        sendRequest(TAG_SHOPPING_TRAINCHANGE, Config.getUrl(ApiUtils.URL_SHOPPING_TRAINCHANGE), map, NetLinkerMethod.POST);
    }
    /**
     * 子项目点击回调
     * @param groupPosition
     * @param childPosition  子项目的位置
     * @param isChecked      子项目的复选框的当前状态
     * @param child
     */
    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked, List<Shopping.DataBean.ChildrenBean> child){
        // 1、点击一个商品，将其选中状态设为复选框的当前状态。
        // 2、如果该商品所在商家的商品全部未选中，则商家也变为未选中。
        //     若商品所在商家的商品全部选中，则商家也变为选中。

        boolean allChildSameState = true; //判断该商家下面的商品是否全部选中
        // The child list here is assumed to be the children of orderList's group at groupPosition,
        // since the group flag below is written there.
        child.get(childPosition).setChoosed(isChecked);

        //对子商品状态改变时，影响父商品状态
        for (int i = 0; i < child.size(); i++) {
            boolean ischilsChoosesd = child.get(i).isChoosed();
            // For example, with three items of which two are checked, checking the third makes all
            // three match, so the merchant becomes checked. Unchecking one of three checked items
            // breaks the match, so the merchant becomes unchecked.
            if (ischilsChoosesd != isChecked){
                allChildSameState = false;
            }
        }
        if (allChildSameState){
            orderList.get(groupPosition).setChoosed(isChecked);  //当子选中状态都一致对父设置同样状态
        } else {
            orderList.get(groupPosition).setChoosed(false);   //否则，父为未选中状态
        }

        // isCheckAll returns true for an empty list, so select-all turns on if no groups are
        // loaded.
        if(isCheckAll()){
            checkBoxAll.setChecked(true);
        }else{
            checkBoxAll.setChecked(false);
        }

        shoppingAdapter.notifyDataSetChanged();
        calulate();
    }
    /**
     * 判断是否全部选中
     * @return
     */
    private boolean isCheckAll(){
        // Only merchant flags are read here; item flags are not checked.
        for (Shopping.DataBean group : orderList) {
            if (!group.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 商家(父项目)点击回调
     * @param groupPosition
     * @param isChecked      商家复选框的当前状态
     * @param child
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked, List<Shopping.DataBean> child){
        // Every item under the merchant takes the merchant's state.
        List<Shopping.DataBean.ChildrenBean> children = child.get(groupPosition).getChildren();
        // This method does not set the merchant's own flag, so isCheckAll reads whatever value
        // that flag already has.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setChoosed(isChecked);
        }
        if(isCheckAll()){
            checkBoxAll.setChecked(true);
        }else{
            checkBoxAll.setChecked(false);
        }

        shoppingAdapter.notifyDataSetChanged();
        calulate();
    }
    /**
     * 子项目的名称被点击回调
     * @param groupPosition
     * @param childPosition 子项目的位置
     */
    @Override
    public void itemClick(int groupPosition, int childPosition){
        // Each tab opens its own detail screen, passing the item's goods_id. Since one flag is
        // true at a time, only one screen starts.
        if (isGood){
            Intent intent = new Intent(getActivity(), DetailsGoodsActivity.class);
            intent.putExtra("goodsId",orderList.get(groupPosition).getChildren().get(childPosition).getGoods_id());
            startActivity(intent);
        }
        if (istrain){
            Intent intent = new Intent(getActivity(), DetailsTrainActivity.class);
            intent.putExtra("goodsId", orderList.get(groupPosition).getChildren().get(childPosition).getGoods_id());
            startActivity(intent);
        }
        if (isFood){
            Intent intent = new Intent(getActivity(), DetailsFoodActivity.class);
            intent.putExtra("goodsId",orderList.get(groupPosition).getChildren().get(childPosition).getGoods_id());
            startActivity(intent);
        }
    }

    private void doCheckAll() {
        // When onClick runs, the CheckBox has already toggled, so isChecked gives the new state.
        boolean check = checkBoxAll.isChecked();
        if (check){
            // type_change records "2" when select-all is on and "1" when it is off.
            type_change="2";
        }else {
            type_change="1";
        }
        // Every merchant and every item takes the select-all state.
        for (int i = 0; i < orderList.size(); i++) {
            Shopping.DataBean group = orderList.get(i);
            group.setChoosed(check);
            List<Shopping.DataBean.ChildrenBean> child = group.getChildren();
            for (int j = 0; j < child.size(); j++) {
                child.get(j).setChoosed(check);
            }
        }
        shoppingAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // This reloads the active tab. The load method clears orderList, so the reply replaces the
        // old list rather than adding to it.
        if (isGood){
            loadGood();
        }else if (isFood){
            loadFood();
        }else if (istrain){
            loadTrain();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes the tap, so the list skips its default expand or collapse and
        // groups stay as jsonShopping expanded them.
        return true;
    }
}
