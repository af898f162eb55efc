/*
 * Shows the logged-in user's point-redemption items as a paged list and takes a picked item
 * through spec selection to an order. Every request is signed the same way. Time, an empty token
 * and the call's parameters go into a sorted TreeMap copy that MD5Utils hashes. The hash then
 * replaces the token, and GET calls append the map as a query string. All replies come back
 * through getResult, which hands each one to one of four parsers by tag. Ordering runs through
 * modifyClick, loadDetails, jsonProduct (which fills and shows the spec dialog), the confirm
 * button checked by isShowDialog, loadProductId and finally jsonId, which opens the address list.
 */
package com.zm.wtb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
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
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.GoodWebActivity;
import com.zm.wtb.activity.LoginActivity;
import com.zm.wtb.adapter.GoodeDetailsColorAdapter;
import com.zm.wtb.adapter.PointTakeAdapter;
import com.zm.wtb.bean.AddOrder;
import com.zm.wtb.bean.GoodsDetails;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.PointTake;
import com.zm.wtb.bean.PointUrl;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/*
* 积分兑换-我的
*/
public class PointTakeFragment extends WtbBaseFragment implements OnRefreshListener,OnLoadmoreListener,AdapterView.OnItemClickListener,PointTakeAdapter.ModifyClick{

    private ListView lv;
    /**
     * Next page to request. It is reset to 1 before any full reload and advanced only by jsonTake
     * when a full page of 10 arrives.
     */
    private int page = 1;
    private SmartRefreshLayout smartRefresh ;
    private String TAG_POINT_MY= "TAG_POINT_MY";
    private List<PointTake.DataBean> pointList = new ArrayList<>();
    private PointTakeAdapter pointTakeAdapter;
    /**
     * Set by jsonTake. onLoadmore requests more only when the last page came back full.
     */
    private boolean isHasMore;
    /**
     * Zero means no logged-in user. It is read from SpUtils in initEvent, so it is only valid
     * after that runs, and again on resume.
     */
    private int uid;
    private TextView txtNumberPop;
    private  ImageView pop_close;
    private TextView pop_shop_sure;
    private Dialog  dialog;
    private ImageView  pop_details_image;
    private MyGridView pop_address_view_color,pop_address_view_size;
    private GoodeDetailsColorAdapter goodeDetailsColorAdapter,goodeDetailsSizeAdapter;
    /**
     * Number of spec groups of the current product. isShowDialog demands a size pick only when
     * this is exactly 2.
     */
    private int popNum;
    private TextView pop_address_color,pop_address_size,pop_details_price;
    private TextView item_fg_shop_decrease,item_fg_shop_increase,item_fg_shop_number;
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>();
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> sizeList = new ArrayList<>();
    /**
     * The picked spec values from the two grids, reset to null by jsonProduct for each product.
     * strSpecstr is built from them, and strGoodsId is set by modifyClick.
     */
    private String strColorBean=null,strSizeBean=null,strSpecstr,strGoodsId;
    private List <Goodsids>goodsidsesList = new ArrayList<>();
    /**
     * Quantity sent as num. It starts at 1 and the decrease button never takes it lower.
     */
    private int count = 1;
    private List<AddOrder> addList = new ArrayList<>();
    private String TAG_POINTTAKE_PRODUCT = "TAG_POINTTAKE_PRODUCT";
    private String TAG_POINTTAKE_PRODUCTID = "TAG_POINTTAKE_PRODUCTID";
    private String TAG_POINTTAKE_URL = "TAG_POINTTAKE_URL";
    private  String strWebUrl;
    /**
     * act_id comes from a type 5 row before loadUrl and is forwarded with the web URL.
     * promotion_id comes from modifyClick and is forwarded to the address list.
     */
    private int promotion_id,act_id;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_point_take;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        lv  = (ListView) rootView.findViewById(R.id.lv_fg_point_take);
        smartRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_fg_point_take);
        initDialog();
    }

    @Override
    protected void initData() {
        super.initData();
        // initEvent must run first, because it reads uid and installs the adapter that loadData's
        // results feed.
        initEvent();
        // A zero uid means nobody is logged in, so the login screen opens instead of a request.
        // When the user returns, onResume sees the changed uid and loads.
        if (uid == 0 ){
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }else {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is rebuilt from page 1 and rows
        // already shown are dropped.
        if (!hidden){
            pointList.clear();
            page = 1;
            loadData();
        }
    }

    /**
     * Back from logging in, the stored uid has changed: the list is reloaded for it from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (uid != SpUtils.getIntConfig("uid",0)){
            uid = SpUtils.getIntConfig("uid",0);
            pointList.clear();
            page = 1;
            loadData();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        lv.setOnItemClickListener(this);
    }

    public  void initDialog(){ //选择颜色尺寸数量
        View  view = LayoutInflater.from(mContext).inflate(R.layout.pop_act_goods_details,null);
        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);
        txtNumberPop = (TextView) view.findViewById(R.id.item_fg_shop_nu);
        pop_address_view_color = (MyGridView) view.findViewById(R.id.pop_address_view_color);
        pop_address_color = (TextView) view.findViewById(R.id.pop_address_color);
        pop_address_view_size = (MyGridView) view.findViewById(R.id.pop_address_view_size);
        pop_address_size = (TextView) view.findViewById(R.id.pop_address_size);
        item_fg_shop_number = (TextView) view.findViewById(R.id.item_fg_shop_number);
        item_fg_shop_decrease = (TextView) view.findViewById(R.id.item_fg_shop_decrease);
        item_fg_shop_increase = (TextView) view.findViewById(R.id.item_fg_shop_increase);
        pop_details_price = (TextView) view.findViewById(R.id.pop_details_price);
        pop_close = (ImageView) view.findViewById(R.id.pop_close);
        pop_shop_sure = (TextView) view.findViewById(R.id.pop_shop_sure);

        // The dialog is pinned to the bottom, as wide as the screen and half its height. On a 1080
        // by 1920 display that gives 1080 by 960 pixels.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);      // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = getActivity().getWindowManager(); // 获取屏幕宽、高用
        Display d = m.getDefaultDisplay(); // 获取屏幕解析度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();    // 获取对话框当前的参数值
        lp.width = d.getWidth();          // 宽度设置为全屏
        lp.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        goodeDetailsColorAdapter = new GoodeDetailsColorAdapter(mContext,colorList,true);
        goodeDetailsSizeAdapter = new GoodeDetailsColorAdapter(mContext,sizeList,false);
        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);
        pop_address_view_size.setAdapter(goodeDetailsSizeAdapter);
        // Both grids share this fragment's onItemClick with the main list, which tells them apart
        // by the parent's id.
        pop_address_view_size.setOnItemClickListener(this);
        pop_address_view_color.setOnItemClickListener(this);

        // These four buttons are handled in onClick below.
        pop_shop_sure.setOnClickListener(this);
        pop_close.setOnClickListener(this);
        item_fg_shop_decrease.setOnClickListener(this);
        item_fg_shop_increase.setOnClickListener(this);
    }

    public void initEvent(){
        uid = SpUtils.getIntConfig("uid",0);
        smartRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        smartRefresh.setRefreshHeader(new ClassicsHeader(mContext));

        smartRefresh.setOnLoadmoreListener(this);
        smartRefresh.setOnRefreshListener(this);
        // pointList is handed to the adapter, and this fragment is passed as its ModifyClick
        // callback, which starts the ordering flow.
        pointTakeAdapter = new PointTakeAdapter(mContext,pointList,this);
        lv.setAdapter(pointTakeAdapter);
    }

    /**
     * Requests one page of 10 rows for uid. The LinkedHashMap keeps insertion order for the query
     * string, and putting the real token back replaces the empty value without moving its
     * position. The hash is computed over the key-sorted TreeMap copy, which still holds the empty
     * token.
     */
    public void loadData(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", ""+uid);
        map.put("num", "10");
        map.put("page",""+page );
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINT_MY, Config.getUrl(ApiUtils.URL_POINT_MY)+params,null, NetLinkerMethod.GET);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.item_fg_shop_decrease:
                // The quantity never drops below 1.
                if (count > 1){
                    count--;
                }
                item_fg_shop_number.setText(count+"");
                break;
            case R.id.item_fg_shop_increase:
                count++;
                item_fg_shop_number.setText(count+"");
                break;
            case R.id.pop_shop_sure:
                    // isShowDialog either re-shows the dialog because a pick is missing, or
                    // prepares strSpecstr. Only in the second case is the order request sent.
                    if (isShowDialog()){
                        loadProductId();
                    }
                break;
            case R.id.pop_close:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Returns true only when every needed spec is picked, after writing strSpecstr. Otherwise it
     * shows the dialog again and returns false. A color pick is always required, and a size pick
     * only when popNum is 2. With picks red and XL the result is [red,XL]; with a single group and
     * pick red it is [red].
     */
    public boolean isShowDialog(){
        boolean isOk = false;
        if(strColorBean == null ){
            dialog.show();
         }else {
            strSpecstr = "["+ strColorBean +"]";
                if (popNum == 2){
                    if (strSizeBean == null){
                        dialog.show();
                        return isOk;
                    }else {
                        strSpecstr = "["+strColorBean +","+strSizeBean +"]";
                    }
                }
                isOk = true;
        }
        return isOk;
    }

    /**
     * Fetches the details of strGoodsId, and the reply goes to jsonProduct. uid is part of both
     * the query and the hash.
     */
    public void loadDetails(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", strGoodsId);
        map.put("uid", ""+uid);
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINTTAKE_PRODUCT, Config.getUrl(ApiUtils.URL_COMMDITY_DETAILS)+params,null, NetLinkerMethod.GET);
    }

    /**
     * Asks for the web page URL of the given activity id, and the reply goes to jsonUrl. Unlike
     * the list and details calls, it sends no uid.
     */
    public void loadUrl(int id){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("actid", id+"");
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_POINTTAKE_URL, Config.getUrl(ApiUtils.URL_POINT_TAKE_URL)+params,null, NetLinkerMethod.GET);
    }

    /**
     * Turns the picked specs and quantity into a product id. This is the only POST: the signed map
     * is sent as the body, so getStr is not used to build a query string.
     */
    public void loadProductId(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", strGoodsId);//商品id
        map.put("specstr", strSpecstr);//商品规格
        map.put("num", count+"");//购买数量
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        sendRequest(TAG_POINTTAKE_PRODUCTID, Config.getUrl(ApiUtils.URL_PRODUCTID),map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String content) {
        super.getResult(isSuccess, tag, content);
        // Failed requests and null bodies stop here without any message to the user.
        if (isSuccess && content != null){
            if (TAG_POINT_MY.equals(tag)){
                jsonTake(content);
            }else if (TAG_POINTTAKE_PRODUCT.equals(tag)){
                jsonProduct(content);
            }else if(TAG_POINTTAKE_PRODUCTID.equals(tag)){
                jsonId(content);
            }else  if (TAG_POINTTAKE_URL.equals(tag)){
                jsonUrl(content);
            }
        }
    }

    public void jsonUrl(String content){
        try {
            PointUrl pointUrl = new Gson().fromJson(content,PointUrl.class);
            // Only a code of 200 is acted on. An empty URL shows a toast instead of opening the
            // web page.
            if (pointUrl.getCode() == 200){
                strWebUrl = pointUrl.getData().getUrl();
                if (TextUtils.isEmpty(strWebUrl)){
                    Toast.makeText(mContext, "暂无", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(mContext, GoodWebActivity.class);
                    intent.putExtra("pointWebUrl",strWebUrl);
                    intent.putExtra("act_id",act_id);
                    startActivity(intent);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonProduct(String content){
        try {
            // Both lists and the picks are cleared first so specs from the previously tapped
            // product do not carry over.
            colorList.clear();sizeList.clear();
            strColorBean = null;strSizeBean = null;
            goodeDetailsColorAdapter.focused(-1);goodeDetailsSizeAdapter.focused(-1);
            GoodsDetails goodsDetails = new Gson().fromJson(content,GoodsDetails.class);
            GoodsDetails.DataBean dataBean = goodsDetails.getData();
            ImageLoader.loadImage(mContext,pop_details_image,dataBean.getImg(),null);
            // popNum records how many spec groups exist. The first group fills the color grid and
            // the second, if present, fills the size grid. Groups past the second are not shown.
            popNum = dataBean.getSpec_array().size();
            // With no spec groups, both grids and labels are hidden and the dialog is not shown,
            // so the order flow goes no further for that product.
            if(dataBean.getSpec_array().size() == 0){
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                pop_address_view_color.setVisibility(View.GONE);
                pop_address_color.setVisibility(View.GONE);
            }else {
                pop_address_view_color.setVisibility(View.VISIBLE);
                pop_address_color.setVisibility(View.VISIBLE);
                colorList.addAll(dataBean.getSpec_array().get(0).getValue());
                pop_address_color.setText(dataBean.getSpec_array().get(0).getName());
                goodeDetailsColorAdapter.refreshView(colorList);
                if (dataBean.getSpec_array().size() > 1){
                    pop_address_size.setText(dataBean.getSpec_array().get(1).getName());
                    sizeList.addAll(dataBean.getSpec_array().get(1).getValue());
                    pop_address_view_size.setVisibility(View.VISIBLE);
                    pop_address_size.setVisibility(View.VISIBLE);
                }
                goodeDetailsSizeAdapter.refreshView(sizeList);
                dialog.show();
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    public void jsonId(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Both values are read as strings. On code 200, data is used as the product id of the
            // single order line.
            String code = jsonObject.getString("code");
            String data = jsonObject.getString("data");
            if ("200".equals(code)){
                // A one-entry order is built from strGoodsId, the returned product id and count.
                // addList is cleared first, so the Gson-serialized goodsids extra holds exactly
                // this entry.
                List<AddOrder.ChlidrenBean> list = new ArrayList<>();
                AddOrder addOrder = new AddOrder();
                addOrder.setSeller_id(strGoodsId);
                AddOrder.ChlidrenBean chlidrenBean = new AddOrder.ChlidrenBean();
                chlidrenBean.setProduct_id(""+data);
                chlidrenBean.setNum(""+count);
                list.clear();list.add(chlidrenBean);
                addOrder.setChlidren(list);
                addList.clear();
                addList.add(addOrder

                );
                Intent intent = new Intent( mContext, AddressListActivity.class);
                intent.putExtra("goodsids", new Gson().toJson(addList));
                intent.putExtra("activityId",promotion_id);
                // Orders from this screen carry pointType 3, while type 1 rows open the details
                // screen with pointType 2.
                intent.putExtra("pointType",3);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonTake(String content){
        try {
         PointTake pointTake = new Gson().fromJson(content,PointTake.class);
         // A full page of 10 means more may follow, so page moves on. For example, 10 rows on page
         // 1 make the next request ask for page 2, while 7 rows leave page at 1 and turn load-more
         // off.
         if (pointTake.getData().size() >= 10){
             page++;
             isHasMore = true;
         }else {
             isHasMore = false;
         }
         // Rows are appended, so callers that want a fresh list clear pointList and reset page
         // before loadData.
         pointList.addAll(pointTake.getData());
         pointTakeAdapter.refreshView(pointList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isHasMore){
            loadData();
        }else {
            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        // The footer is finished at once, not when the reply arrives.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared before the reply comes, and the header is finished immediately, not
        // when the data arrives.
        page = 1;
        pointList.clear();
        loadData();
        refreshlayout.finishRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.lv_fg_point_take:
                // Type 1 opens goods details, type 5 fetches a web URL first, and type 3 does
                // nothing.
                if (pointList.get(position).getType() == 1){//普通商品
                    Intent intent = new Intent(mContext, DetailsGoodsActivity.class);
                    intent.putExtra("goodsId", pointList.get(position).getId());
                    intent.putExtra("promotion_id",pointList.get(position).getPromotion_id());
                    intent.putExtra("pointType",2);
                    startActivity(intent);
                }else if (pointList.get(position).getType() == 5){//H5  type:5
                    act_id = pointList.get(position).getId();
                    loadUrl(act_id);
                }else if (pointList.get(position).getType() == 3){
                }
                break;
            case R.id.pop_address_view_color:
                // The adapter is told the picked position, and the value is stored for
                // isShowDialog. The size grid below works the same way.
                goodeDetailsColorAdapter.focused(position);
                strColorBean = colorList.get(position).getVal();
                break;
            case R.id.pop_address_view_size:
                goodeDetailsSizeAdapter.focused(position);
                strSizeBean = sizeList.get(position).getVal();
                break;
        }
    }

    @Override
    public void modifyClick(int position) {
        strGoodsId = ""+pointList.get(position).getId();
        promotion_id = pointList.get(position).getPromotion_id();
        loadDetails();
    }
}
