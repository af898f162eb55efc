/*
 * Shows one product's details and turns the user's spec choice into either an add-to-cart request
 * or a buy-now flow. initData reads the goods id and mode flags from the intent and calls
 * loadDetails, whose GET reply jsonDetails parses into the banner, prices, HTML description, spec
 * grids and comment list. A bottom-sheet dialog built in initView collects colour, size and
 * quantity, and isShowDialog guards every purchase action and builds specstr from the chosen
 * values. All requests share the map and treeMap fields, which are signed with an MD5 token before
 * each send, and getResult sends each reply to jsonDetails, jsonAdd or jsonId according to its
 * tag.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.view.TabButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.zm.wtb.R;
import com.zm.wtb.adapter.DetailsAdapter;
import com.zm.wtb.adapter.DetailsPublishAdapter;
import com.zm.wtb.adapter.GoodeDetailsColorAdapter;
import com.zm.wtb.bean.GoodsDetails;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.GlideImageLoader;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;
import com.zm.wtb.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商品详情  商品订单
 */
public class DetailsGoodsActivity extends WtbBaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener {
    private Banner banner;
    private SmartRefreshLayout xrefreshview;
    private ImageView pop_details_image, pop_close;
    private TextView item_fg_shop_nu, act_goodDetails_enlish, pop_details_price, act_goodDetails_title, act_goodDetails_price, act_goodDetails_price_down, item_fg_shop_number, item_fg_shop_decrease, item_fg_shop_increase, pop_address_color, pop_address_size, act_goods_details_cart, act_goods_details_buy, pop_shop_sure;
    private GoodeDetailsColorAdapter goodeDetailsColorAdapter, goodeDetailsSizeAdapter;
    private Dialog dialog;
    private MyGridView pop_address_view_color, pop_address_view_size;
    private TabButton act_goods_details_car;
    private MyWebView act_commodity_details_webView;
    /**
     * Tags passed to sendRequest and matched in getResult to route each reply to its parser.
     */
    private String TAG_DETAIL_GOODS_ID = "TAG_DETAIL_GOODS_ID";
    private String TAG_DETAIL_GOODS_LIST = "TAG_DETAIL_GOODS_LIST";
    private String TAG_DETAIL_GOODS_ADDCART = "TAG_DETAIL_GOODS_ADDCART";
    private AliyunVodPlayerView mAliyunVodPlayerView;

    private List popList = new ArrayList();
    /**
     * Pages of the top ViewPager; initEvnet adds only the banner page.
     */
    private List<View> liView = new ArrayList<>();
    /**
     * Spec values behind the two dialog grids. The same list objects are given to the grid
     * adapters in initEvnet. jsonDetails appends to them and only onRefresh clears them.
     */
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>(), sizeList = new ArrayList<>();
    /**
     * goodsId stays 0 when the intent has no goodsId extra.
     */
    private int uid, goodsId = 0, type, promotion_id;//promotion_id 限时活动
    private MyListView lvComment;
    /**
     * pointType 2 or 3 switches the page to claim mode, and in jsonId only 2 routes to the address
     * list.
     */
    private int pointType, activityId;
    /**
     * Purchase quantity, kept at 1 or more; it is sent as num and stored as the Goodsids num.
     */
    private int count = 1;
    /**
     * Request parameters in insertion order, reused by all three requests. Keys from an earlier
     * request stay unless they are removed; for example, the time set by loadDetails is sent again
     * with later POSTs.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Sorted copy of map, used only to compute the MD5 signature, so the digest follows key order
     * rather than insertion order.
     */
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private List<Goodsids> goodsidsesList = new ArrayList<>();
    /**
     * Chosen colour and size values, null until the user taps a grid cell and not reset by
     * onRefresh; isShowDialog rebuilds specstr from them.
     */
    private String colorBean = null, sizeBean = null, specstr = null;
    /**
     * Sets what the dialog's confirm button does: 1 adds to cart, 2 buys now, and 0 (before either
     * purchase button is tapped) only dismisses the dialog.
     */
    private int isBuy = 0;
    private TextView txtAll;
    private DetailsPublishAdapter publishAdapter;
    private List<GoodsDetails.DataBean.CommentListBean.ListBean> liComment = new ArrayList<>();
    private DetailsAdapter detailsAdapter;
    private ViewPager viewPager;
    private LinearLayout linComment;
    private int popNum;//选择弹窗数量
    /**
     * Its value fills the token key before hashing in loadDetails.
     */
    private String token;


    @Override
    protected int getLayoutId() {
        return R.layout.act_good_details;
    }

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
        //半透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Binds the page views, then builds the spec dialog from its own inflated layout. Views inside
     * the dialog are looked up on that inflated view, because they are not part of the activity
     * layout.
     */
    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setRightImageRes(R.mipmap.ic_share);
        setLeftImageRes(R.mipmap.back);
        act_goodDetails_enlish = (TextView) findViewById(R.id.act_goodDetails_enlish);
        act_goods_details_car = (TabButton) findViewById(R.id.act_goods_details_car);
        act_goodDetails_title = (TextView) findViewById(R.id.act_goodDetails_title);
        act_goodDetails_price = (TextView) findViewById(R.id.act_goodDetails_price);
        act_goodDetails_price_down = (TextView) findViewById(R.id.act_goodDetails_price_down);
        act_commodity_details_webView = (MyWebView) findViewById(R.id.act_commodity_details_webView);
        lvComment = (MyListView) findViewById(R.id.lv_act_good_details);
        txtAll = (TextView) findViewById(R.id.txt_act_good_details);
        viewPager = (ViewPager) findViewById(R.id.act_good_details_viewpager);
        // Single-column layout reflows the description text to fit the WebView width.
        WebSettings settings = act_commodity_details_webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        act_goods_details_cart = (TextView) findViewById(R.id.act_goods_details_cart);
        act_goods_details_buy = (TextView) findViewById(R.id.act_goods_details_buy);
        linComment = (LinearLayout) findViewById(R.id.lin_publish_act_datails);
        xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);

        /*pop布局**/
        View view = LayoutInflater.from(this).inflate(R.layout.pop_act_goods_details, null);
        dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);
        item_fg_shop_nu = (TextView) view.findViewById(R.id.item_fg_shop_nu);//库存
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
        // The dialog sits at the bottom of the screen, spans its full width and takes half its
        // height; a 1920 px tall display gives 960 px. Zero decor padding lets it reach both
        // edges.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  //添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();//为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = display.getWidth(); //宽度为屏幕宽度
        lp.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        // Must follow the lookups above, since it attaches listeners to those fields.
        initListener();
    }


    /**
     * Every click goes to onClick and every grid tap to onItemClick, and both switch on the view
     * id. A pull on the refresh header calls onRefresh, and over-scroll drag is turned off.
     */
    public void initListener() {
        xrefreshview.setRefreshHeader(new ClassicsHeader(this));
        xrefreshview.setOnRefreshListener(DetailsGoodsActivity.this);
        xrefreshview.setEnableOverScrollDrag(false);
        act_goods_details_cart.setOnClickListener(this);
        act_goods_details_buy.setOnClickListener(this);
        act_goods_details_car.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        pop_close.setOnClickListener(this);
        pop_address_view_size.setOnItemClickListener(this);
        pop_shop_sure.setOnClickListener(this);
        item_fg_shop_decrease.setOnClickListener(this);
        item_fg_shop_increase.setOnClickListener(this);
        pop_address_view_color.setOnItemClickListener(this);

    }

    /**
     * Each extra is 0 when absent, and a uid of 0 from preferences means nobody is logged in.
     * initEvnet must run before loadDetails, because jsonDetails writes into the banner and
     * adapters it creates.
     */
    @Override
    protected void initData() {
        goodsId = getIntent().getIntExtra("goodsId", 0);
        type = getIntent().getIntExtra("type", 0);
        promotion_id = getIntent().getIntExtra("promotion_id", 0);
        pointType = getIntent().getIntExtra("pointType", 0);//兑换积分标识
        activityId = getIntent().getIntExtra("activityId", 0);
        uid = SpUtils.getIntConfig("uid", 0);
        initEvnet();
        loadDetails();
    }

    /**
     * In claim mode (pointType 2 or 3) only the relabelled buy button stays visible. The colour
     * and size grids get separate adapters over colorList and sizeList; the boolean argument is
     * true for colour and false for size.
     */
    public void initEvnet() {
        if (pointType == 2 || pointType == 3) {
            act_goods_details_buy.setText("确认领取");
            act_goods_details_cart.setVisibility(View.GONE);
            act_goods_details_car.setVisibility(View.GONE);
        }
        mAliyunVodPlayerView = (AliyunVodPlayerView)
                LayoutInflater.from(this).inflate(R.layout.act_details_good_ali, null)
                .findViewById(R.id.video_view);
        View v_banner = LayoutInflater.from(this).inflate(R.layout.act_details_good_banner, null);
        banner = (Banner) v_banner.findViewById(R.id.act_goodDetails_banner);//默认banner
        liView.add(v_banner);
        detailsAdapter = new DetailsAdapter(liView);
        viewPager.setAdapter(detailsAdapter);
        goodeDetailsColorAdapter = new GoodeDetailsColorAdapter(this, colorList, true);//颜色
        goodeDetailsSizeAdapter = new GoodeDetailsColorAdapter(this, sizeList, false);//尺码
        publishAdapter = new DetailsPublishAdapter(this, liComment);
        lvComment.setAdapter(publishAdapter);
        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);
        pop_address_view_size.setAdapter(goodeDetailsSizeAdapter);
        act_commodity_details_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Loading the URL here and returning true keeps tapped links inside this WebView instead
        // of handing them to another app.
        act_commodity_details_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * Records the tapped value as the chosen colour or size, so a later tap in the same grid
     * replaces it. The adapter's focused call receives the same position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.pop_address_view_color:
                goodeDetailsColorAdapter.focused(position);
                colorBean = colorList.get(position).getVal();
                break;
            case R.id.pop_address_view_size:
                goodeDetailsSizeAdapter.focused(position);
                sizeBean = sizeList.get(position).getVal();
                break;
        }
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    /**
     * Clears both maps first, so every request flow starts from time, token, id and uid. The token
     * key is put with the placeholder, the sorted copy is hashed, and only then is token
     * overwritten with the digest, so the hash covers the placeholder value. LinkedHashMap keeps a
     * key's position when its value is replaced, so token stays second in the string getStr
     * builds.
     */
    public void loadDetails() {
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        map.put("token", this.token);
        map.put("id", "" + goodsId);
        map.put("uid", "" + uid);
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_DETAIL_GOODS_LIST, Config.getUrl(ApiUtils.URL_COMMDITY_DETAILS) + params, null, NetLinkerMethod.GET);
    }

    /**
     * Failed or null replies are dropped silently, and a tag that matches none of the three is
     * ignored.
     */
    @Override
    public void getResult(boolean isSuccess, String requestId, String result) {
        if (isSuccess && result != null) {
            if (requestId.equals(TAG_DETAIL_GOODS_LIST))
                jsonDetails(result);
            else if (requestId.equals(TAG_DETAIL_GOODS_ADDCART))
                jsonAdd(result);
            else if (TAG_DETAIL_GOODS_ID.equals(requestId)) {
                jsonId(result);
            }
        }
    }

    /**
     * Dismisses the dialog whatever the code, then shows a toast for success on code 200 or for
     * failure with the server's msg. A reply missing msg or code throws JSONException before the
     * dismiss, so the dialog stays as it was.
     */
    public void jsonAdd(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.getString("msg");
            String code = jsonObject.getString("code");
            dialog.dismiss();
            if ("200".equals(code)) {
                Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "添加到购物车失败," + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On code 200 the data string is used as the product id and wrapped with count into a
     * one-element list, which Gson writes as a JSON array. pointType 2 opens the address list with
     * the promotion and activity ids; any other value, including 3, opens the order screen with
     * type and promotion_id. A reply with any other code does nothing.
     */
    public void jsonId(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String code = object.getString("code");
            String data = object.getString("data");
            if ("200".equals(code)) {
                Goodsids goodsids = new Goodsids();
                goodsids.setProduct_id(data);
                goodsids.setNum(count + "");
                goodsidsesList.clear();
                goodsidsesList.add(goodsids);
                if (pointType == 2) {
                    Intent intent = new Intent(this, AddressListActivity.class);
                    intent.putExtra("goodsids", new Gson().toJson(goodsidsesList));
                    intent.putExtra("promotion_id", promotion_id);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("pointType", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, CartOrderActivity.class);
                    intent.putExtra("goodsids", new Gson().toJson(goodsidsesList));
                    intent.putExtra("type", type);
                    intent.putExtra("promotion_id", promotion_id);
                    startActivity(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onClick runs first for every view. Both purchase buttons set isBuy before the login
     * check, so a later confirm tap in the dialog still knows which action started it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_act_good_details://所有评价
                Intent intent1 = new Intent(this, EvaluationActivity.class);
                intent1.putExtra("goodsId", goodsId);
                startActivity(intent1);
                break;
            case R.id.act_goods_details_car://购物车
                Intent intent = new Intent(this, ShopAct.class);
                startActivity(intent);
                break;
            case R.id.act_goods_details_cart://加入购物车
                isBuy = 1;
                // A uid of 0 means no saved login, so the user is sent to the login screen and
                // nothing else happens.
                if (uid == 0) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                    break;
                }
                // With the specs already chosen, the tap sends what the sheet's 确定 sends.
                if (isShowDialog()) {
                    onClick(pop_shop_sure);
                }
                break;
            case R.id.act_goods_details_buy://立即购买
                isBuy = 2;
                if (uid == 0) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                    break;
                }
                // Sends the same product-id request as the confirm button's buy-now branch, but
                // leaves the dialog alone.
                if (isShowDialog()) {

                    // uid and type are removed, so the POST carries time, id, specstr, num and
                    // token; the hash is computed with token set to an empty string, and time is
                    // the value set by the last loadDetails.
                    map.remove("uid");
                    map.remove("type");
                    map.put("token", "");
                    map.put("specstr", specstr);
                    map.put("num", count + "");
                    treeMap.clear();
                    treeMap.putAll(map);
                    String token = MD5Utils.md5(treeMap);
                    map.put("token", token);
                    sendRequest(TAG_DETAIL_GOODS_ID, Config.getUrl(ApiUtils.URL_PRODUCTID), map, NetLinkerMethod.POST);
                }


                break;

            // Dropping below 1 puts count back to 1 and returns without touching the label; for
            // example, 1 becomes 0 and then 1 again. Any other value is shown.
            case R.id.item_fg_shop_decrease:
                count -= 1;
                if (count <= 0) {
                    count = 1;
                    return;
                }
                item_fg_shop_number.setText(count + "");
                break;
            // Has no upper limit; the stock figure shown in the dialog is not checked.
            case R.id.item_fg_shop_increase:
                count += 1;
                item_fg_shop_number.setText(count + "");
                break;
            // Only re-shows the dialog until isShowDialog passes; after that it dismisses the
            // dialog and acts on isBuy.
            case R.id.pop_shop_sure:
                if (isShowDialog()) {
                    dialog.dismiss();
                    if (isBuy == 1) {
                        // id is removed and put again, which moves it to the end of the insertion
                        // order. uid is restored because a buy-now request may have removed it,
                        // and type 1 is added for the cart call.
                        map.remove("id");
                        map.put("token", "");
                        map.put("uid", "" + uid);
                        map.put("id", "" + goodsId);
                        map.put("specstr", specstr);
                        map.put("num", count + "");
                        map.put("type", "1");
                        treeMap.clear();
                        treeMap.putAll(map);
                        String token = MD5Utils.md5(treeMap);
                        map.put("token", token);
                        sendRequest(TAG_DETAIL_GOODS_ADDCART, Config.getUrl(ApiUtils.URL_ADDCART), map, NetLinkerMethod.POST);
                    } else if (isBuy == 2) {

                        //立即购买：先请求获取product_id
                        map.remove("uid");
                        map.remove("type");
                        map.put("token", "");
                        map.put("specstr", specstr);
                        map.put("num", count + "");
                        treeMap.clear();
                        treeMap.putAll(map);
                        String token = MD5Utils.md5(treeMap);
                        map.put("token", token);
                        sendRequest(TAG_DETAIL_GOODS_ID, Config.getUrl(ApiUtils.URL_PRODUCTID), map, NetLinkerMethod.POST);
                        break;


                    }
                }
                break;
            // The close icon toggles the dialog rather than only closing it.
            case R.id.pop_close:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
                break;
        }

    }

    /**
     * Returns true only when every required spec is chosen; otherwise it opens the selection
     * dialog and returns false. For example, colour "red" alone gives "[red]", and with popNum 2
     * and size "L" it gives "[red,L]". Only popNum == 2 requires a size; any other count uses the
     * colour alone, and a goods without specs needs none and gives "[]".
     */
    public boolean isShowDialog() {
        // Because onRefresh leaves colorBean and sizeBean untouched, a value chosen before a
        // pull-to-refresh still counts here.
        if (colorBean == null && popNum > 0) {
            dialog.show();
            return false;
        } else {
            specstr = popNum == 0 ? "[]" : "[" + colorBean + "]";
            if (popNum == 2) {
                if (sizeBean == null) {
                    dialog.show();
                    return false;
                }
                specstr = "[" + colorBean + "," + sizeBean + "]";
            }
        }
        return true;
    }

    /**
     * Any exception, such as a missing data object or content, is printed and stops the remaining
     * view updates, leaving the earlier ones in place.
     */
    public void jsonDetails(String result) {
        try {
            GoodsDetails goodsDetails = new Gson().fromJson(result, GoodsDetails.class);
            GoodsDetails.DataBean dataBean = goodsDetails.getData();
            //设置图片集合
            banner.setImages(dataBean.getImg_list())
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .setImageLoader(new GlideImageLoader()).setDelayTime(2000).isAutoPlay(true).start();
            // The dialog shows the product's main image, while the banner uses the image list.
            ImageLoader.loadImage(DetailsGoodsActivity.this, pop_details_image, dataBean.getImg(), null);//弹框内部头像
            item_fg_shop_nu.setText("库存:" + dataBean.getVisit() + "件");
            pop_details_price.setText("¥" + dataBean.getSell_price());
            // Both name labels show at most the first 9 characters: a 12-character name shows its
            // first 9 and a 5-character name shows in full. A null name is passed through
            // unchanged.
            act_goodDetails_enlish.setText(dataBean.getName() != null ? dataBean.getName().substring(0, Math.min(9, dataBean.getName().length())) : dataBean.getName());
            act_goodDetails_title.setText(dataBean.getName() != null ? dataBean.getName().substring(0, Math.min(9, dataBean.getName().length())) : dataBean.getName());
            act_goodDetails_price.setText("¥" + dataBean.getSell_price());
            // The strike-through flag marks the market price as the old price next to the sell
            // price.
            act_goodDetails_price_down.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            act_goodDetails_price_down.setText("¥" + dataBean.getMarket_price());
            // Every img tag gets an inline max-width of 100% and automatic height, so pictures
            // scale to the WebView width.
            String htmlData = dataBean.getContent().replace("<img", "<img style='max-width:100%;height:auto;'");
            act_commodity_details_webView.loadDataWithBaseURL("http://www.shop.example", htmlData, "text/html", "UTF-8", null);
            // popNum drives isShowDialog: 0 needs no spec, 1 needs a colour, and 2 also needs a
            // size.
            popNum = dataBean.getSpec_array().size();
            if (dataBean.getSpec_array().size() == 0) {
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                pop_address_view_color.setVisibility(View.GONE);
                pop_address_color.setVisibility(View.GONE);
            } else {
                // Values are appended, not replaced, so onRefresh clears the lists before
                // reloading to keep them from doubling.
                colorList.addAll(dataBean.getSpec_array().get(0).getValue());
                pop_address_color.setText(dataBean.getSpec_array().get(0).getName());
                // The size row is hidden first and shown again only when a second spec group
                // exists, so a one-spec product shows only the colour grid.
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                goodeDetailsColorAdapter.refreshView(colorList);
                // Only the first two spec groups reach the dialog; any further group is not shown.
                if (dataBean.getSpec_array().size() > 1) {
                    pop_address_size.setText(dataBean.getSpec_array().get(1).getName());
                    sizeList.addAll(dataBean.getSpec_array().get(1).getValue());
                    pop_address_view_size.setVisibility(View.VISIBLE);
                    pop_address_size.setVisibility(View.VISIBLE);
                }
            }
            // Comments are appended like the spec values, and the comment section is hidden when
            // the list is empty.
            liComment.addAll(dataBean.getComment_list().getList());
            goodeDetailsSizeAdapter.refreshView(sizeList);
            if (liComment.size() == 0) {
                linComment.setVisibility(View.GONE);
            } else {
                publishAdapter.refreshView(liComment);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner autoplay runs only while the activity is visible, starting in onStart and stopping in
     * onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }


    /**
     * Clears the spec and comment lists before reloading, so jsonDetails does not append
     * duplicates. finishRefresh is called as soon as loadDetails returns, not when the reply
     * arrives.
     */
    @Override
    public void onRefresh(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        sizeList.clear();
        colorList.clear();
        liComment.clear();
        loadDetails();
        refreshlayout.finishRefresh();
    }
}
