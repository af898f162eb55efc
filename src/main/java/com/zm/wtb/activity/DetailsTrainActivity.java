/*
 * Shows one training product's details and lets the user add a chosen spec to the cart or buy it
 * at once. initData reads the goods id from the intent and the stored uid, then loadDetails sends
 * a signed GET. getResult routes each response by its request tag, and jsonDetails fills the
 * banner, texts, HTML body and spec grid. A bottom dialog built in initView holds the spec grid
 * and a quantity counter. Its confirm button either posts an add-to-cart request or calls
 * loadProductId, depending on which button set isBuy, and the product-id answer opens the order
 * screen.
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
import com.zm.wtb.adapter.TrainDetailsColorAdapter;
import com.zm.wtb.bean.GoodsDetails;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.TrainDetailsBean;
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

public class DetailsTrainActivity extends WtbBaseActivity implements OnRefreshListener {
    private Banner banner;
    private int goodsId;
    private MyWebView act_commodity_details_webView;
    private TextView act_goodDetails_enlish;
    private TextView act_goodDetails_title;
    private TextView act_goodDetails_price;//折扣价格
    private TextView act_goodDetails_price_down;//原  价格
    private LinearLayout linComment;//发表评论布局
    private TextView act_goods_details_cart, act_goods_details_buy;
    private TabButton act_goods_details_car;
    private MyListView lvComment;
    private Dialog dialog;
    private MyGridView pop_address_view_color, pop_address_view_size;
    private TextView pop_address_color, pop_address_size;
    private ImageView pop_details_image;
    private TextView item_fg_shop_nu, item_fg_shop_number, item_fg_shop_decrease,
            item_fg_shop_increase;
    private ImageView pop_close;
    private TextView pop_details_price;
    private TextView pop_shop_sure;
    private TrainDetailsColorAdapter goodeDetailsColorAdapter;
    private List popList = new ArrayList();
    private GoodeDetailsColorAdapter goodeDetailsSizeAdapter;
    /**
     * Values of the first spec group from the last details response; positions match the colour
     * grid cells, so a tapped position indexes this list directly.
     */
    private List<TrainDetailsBean.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>();
    private DetailsAdapter detailsAdapter;
    /**
     * Quantity chosen in the dialog, starting at 1; it is sent as num in both the cart and the
     * order requests.
     */
    private int count = 1;
    private ViewPager viewPager;
    private SmartRefreshLayout xrefreshview;
    private int uid;
    private String token;
    private DetailsPublishAdapter publishAdapter;
    private String TAG_TRAIN_DETAILS_ID = "TAG_TRAIN_DETAILS_ID";
    private String TAG_TRAIN_DETAIL = "TAG_TRAIN_DETAIL";
    private String TAG_TRAIN_DETAIL_ADDCART = "TAG_TRAIN_DETAIL_ADDCART";
    /**
     * Shared by loadDetails and the cart request, so each clears it before filling; insertion
     * order fixes the order of the parameters.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private List<Goodsids> goodsidsesList = new ArrayList<>();
    /**
     * Value of the tapped spec cell, null until the user taps one; confirm refuses to go on while
     * it is null.
     */
    private String colorBean = null;
    /**
     * Built from colorBean on confirm; once set, the buy button skips the dialog and reuses it.
     */
    private String specstr = null;
    /**
     * 1 after the cart button, 2 after the buy button; confirm uses it to pick the request to
     * send.
     */
    private int isBuy = 0;
    private List<GoodsDetails.DataBean.CommentListBean.ListBean> liComment = new ArrayList<>();
    private List<View> liView = new ArrayList<>();
    private int product_id;

    @Override
    protected int getLayoutId() {
        return R.layout.act_good_details;
    }

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
        // Asks for a translucent system navigation bar so the layout can extend beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setRightImageRes(R.mipmap.ic_share);
        setLeftImageRes(R.mipmap.back);
        act_goods_details_car = (TabButton) findViewById(R.id.act_goods_details_car);//购物车
        act_goodDetails_enlish = (TextView) findViewById(R.id.act_goodDetails_enlish);
        act_goodDetails_title = (TextView) findViewById(R.id.act_goodDetails_title);
        act_goodDetails_price = (TextView) findViewById(R.id.act_goodDetails_price);
        linComment = (LinearLayout) findViewById(R.id.lin_publish_act_datails);//评论
        act_goodDetails_price_down = (TextView) findViewById(R.id.act_goodDetails_price_down);
        act_commodity_details_webView = (MyWebView) findViewById(R.id.act_commodity_details_webView);
        WebSettings webSettings =
                act_commodity_details_webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        act_goods_details_cart = (TextView) findViewById(R.id.act_goods_details_cart);
        lvComment = (MyListView) findViewById(R.id.lv_act_good_details);//评论
        act_goods_details_buy = (TextView) findViewById(R.id.act_goods_details_buy);
        viewPager = (ViewPager) findViewById(R.id.act_good_details_viewpager);//滑动
        xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        xrefreshview.setRefreshHeader(new ClassicsHeader(this));
        xrefreshview.setOnRefreshListener(this);
        xrefreshview.setEnableOverScrollDrag(false);
        act_goods_details_cart.setOnClickListener(this);
        act_goods_details_buy.setOnClickListener(this);
        act_goods_details_car.setOnClickListener(this);
        //加载网页
        act_commodity_details_webView.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps tapped links inside this WebView instead of
            // handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        act_commodity_details_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //弹出框
        View view = LayoutInflater.from(this).inflate(R.layout.pop_act_goods_details, null);
        dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);
        item_fg_shop_nu = (TextView) view.findViewById(R.id.item_fg_shop_nu);
        pop_address_view_color = (MyGridView) view.findViewById(R.id.pop_address_view_color);
        pop_address_color = (TextView) findViewById(R.id.pop_address_color);
        pop_address_size = (TextView) view.findViewById(R.id.pop_address_size);
        pop_address_view_size = (MyGridView) view.findViewById(R.id.pop_address_view_size);
        item_fg_shop_number = (TextView) view.findViewById(R.id.item_fg_shop_number);
        item_fg_shop_decrease = (TextView) view.findViewById(R.id.item_fg_shop_decrease);//减
        item_fg_shop_increase = (TextView) view.findViewById(R.id.item_fg_shop_increase);//加
        pop_details_price = (TextView) view.findViewById(R.id.pop_details_price);
        pop_close = (ImageView) view.findViewById(R.id.pop_close);//叉
        pop_shop_sure = (TextView) view.findViewById(R.id.pop_shop_sure);//确定
        pop_close.setOnClickListener(this);
        pop_shop_sure.setOnClickListener(this);
        // The size row is hidden, so the colour grid is the only spec choice offered.
        pop_address_size.setVisibility(View.GONE);
        pop_address_view_size.setVisibility(View.GONE);
        item_fg_shop_decrease.setOnClickListener(this);
        item_fg_shop_increase.setOnClickListener(this);
        pop_address_view_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped cell and records its value and id: colorBean later forms
                // specstr, and product_id goes into the cart request.
                goodeDetailsColorAdapter.focused(position);
                colorBean = colorList.get(position).getVal();
                product_id = colorList.get(position).getId();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//可以指定弹出的位置
        window.setWindowAnimations(R.style.dialogStyle);//修改动画样式
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();//获取屏幕尺寸
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值
        // Full screen width and half its height, e.g. a 1080x1920 display gives a 1080x960 dialog.
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.5); //高度设置为屏幕的0.5
        dialog.getWindow().setAttributes(p);//设置生效
        dialog.setContentView(view);
        initEvent();
    }

    public void initEvent() {
        View viewBanner = LayoutInflater.from(this).inflate(R.layout.act_details_good_banner, null);
        banner = (Banner) viewBanner.findViewById(R.id.act_goodDetails_banner);
        // The banner view is the only page the ViewPager holds.
        liView.add(viewBanner);
        detailsAdapter = new DetailsAdapter(liView);
        viewPager.setAdapter(detailsAdapter);
        publishAdapter = new DetailsPublishAdapter(this, liComment);
        lvComment.setAdapter(publishAdapter);
    }

    @Override
    protected void initData() {
        // Falls back to 0 when the intent carries no goodsId.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        uid = SpUtils.getIntConfig("uid", 0);
        /**
         * 颜色
         */
        goodeDetailsColorAdapter = new TrainDetailsColorAdapter(this, colorList, true);
        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);
        // Runs after the adapter is set, so jsonDetails can refresh it when the response arrives.
        loadDetails();
    }

    /**
     * Builds the query in the order time, token, id, uid. The first token put is the field,
     * because the local of the same name is declared only after it. A key-sorted TreeMap copy goes
     * to MD5Utils.md5, and the result replaces token. Re-putting an existing LinkedHashMap key
     * keeps its place, so token stays second.
     */
    public void loadDetails() {
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        map.put("token", token);
        map.put("id", goodsId + "");
        map.put("uid", uid + "");
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // The encoded parameters are appended straight to the URL, so this is a GET with no body.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_TRAIN_DETAIL,
                Config.getUrl(ApiUtils.URL_TRAIN_DETAIL) + params, null, NetLinkerMethod.GET);
    }

    /**
     * Routes each reply by the tag it was sent with; failed or null responses are dropped without
     * feedback.
     */
    @Override
    public void getResult(boolean success, String requestId, String response) {
        if (success && response != null) {
            if (requestId.equals(TAG_TRAIN_DETAIL)) {
                jsonDetails(response);
            } else if (requestId.equals(TAG_TRAIN_DETAIL_ADDCART)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    // Dismissed before the code is checked, so the dialog closes on success and on
                    // failure alike.
                    dialog.dismiss();
                    if ("200".equals(code)) {
                        Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "添加到购物车失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TAG_TRAIN_DETAILS_ID.equals(requestId)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    // data is the product id for the chosen spec. It is wrapped with the quantity
                    // into a one-item list, cleared first so only the current selection is sent.
                    // Any code other than "200" does nothing.
                    if ("200".equals(code)) {
                        Goodsids goodsids = new Goodsids();
                        goodsids.setProduct_id(data);
                        goodsids.setNum(count + "");
                        goodsidsesList.clear();
                        goodsidsesList.add(goodsids);
                        Intent intent = new Intent(this, CartOrderTrainActivity.class);
                        // The order screen receives the list as a Gson JSON string under the key
                        // goodsids.
                        intent.putExtra("goodsids", new Gson().toJson(goodsidsesList));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_goods_details_car:
                Intent intent = new Intent(this, ShopAct.class);
                startActivity(intent);
                break;
            case R.id.act_goods_details_cart:
                // The cart button toggles the dialog, and confirm then posts to the cart.
                isBuy = 1;
                // Read at each tap, as the user may have logged in since.
                uid = SpUtils.getIntConfig("uid", 0);
                if (uid == 0) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
                break;
            case R.id.act_goods_details_buy:
                // Once an earlier confirm has set specstr, buying skips the dialog and requests
                // the product id with that spec and the current count.
                isBuy = 2;
                uid = SpUtils.getIntConfig("uid", 0);
                if (uid == 0) {
                    Intent loginIntent1 = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent1);
                } else if (specstr == null) {
                    if (!dialog.isShowing())
                        dialog.show();
                } else {
                    loadProductId();
                }
                break;
            case R.id.item_fg_shop_decrease:
                // Clamped so the quantity never drops below 1: from 1, the decrement gives 0 and
                // resets to 1.
                count--;
                if (count <= 0) {
                    count =
                            1;
                } else {
                    item_fg_shop_number.setText(count + "");
                }
                break;
            case R.id.item_fg_shop_increase:
                count++;
                item_fg_shop_number.setText(count + "");
                break;
            case R.id.pop_shop_sure:
                // The dialog stays open until a spec cell has been tapped.
                if (colorBean == null) {
                    Toast.makeText(this, "请先选择规格", Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog.dismiss();
                // Wraps the single value in brackets, e.g. a value v becomes "[v]".
                specstr = "[" + colorBean + "]";
                if (isBuy == 1) {
                    // Same signing as loadDetails, with an empty token holding its slot until the
                    // digest replaces it; sent as a POST body under the add-to-cart tag.
                    map.clear();
                    map.put("time", getCurTime());
                    map.put("token", "");
                    map.put("uid", uid + "");
                    map.put("type", "1");
                    map.put("id", goodsId + "");//商品id
                    map.put("product_id", product_id + "");
                    map.put("isdel", "0");
                    map.put("num", count + "");
                    treeMap.clear();
                    treeMap.putAll(map);
                    String token = MD5Utils.md5(treeMap);
                    map.put("token", token);
                    sendRequest(TAG_TRAIN_DETAIL_ADDCART,
                            Config.getUrl(ApiUtils.URL_TRAIN_CHANGE),
                            map, NetLinkerMethod.POST);

                } else if (isBuy == 2) {
                    loadProductId();
                }
                break;
            // The close icon toggles, so tapping it while the dialog shows dismisses it.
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
     * Uses its own local maps, leaving the shared ones untouched. It signs time, token, id,
     * specstr and num the same way and posts them. The reply comes back under
     * TAG_TRAIN_DETAILS_ID.
     */
    public void loadProductId() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", goodsId + "");
        map.put("specstr", specstr);
        map.put("num", count + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_TRAIN_DETAILS_ID,
                Config.getUrl(ApiUtils.URL_TRAIN_PRODUCTID), map, NetLinkerMethod.POST);
    }

    /**
     * Any exception, such as a missing data object or an empty spec_array, is caught and printed,
     * leaving whatever views were already set.
     */
    public void jsonDetails(String response) {
        try {
            TrainDetailsBean goodsDetails =
                    new Gson().fromJson(response, TrainDetailsBean.class);
            goodsDetails.getData();
            /**
             * 图片设置
             */
            banner.setImages(goodsDetails.getData().getImg_list())
                    .setIndicatorGravity(BannerConfig.CENTER).setImageLoader(new GlideImageLoader())
                    .setDelayTime(2000)
                    .start();
            ImageLoader.loadImage(this, pop_details_image, goodsDetails.getData().getImg(), null);
            item_fg_shop_nu.setText("库存:" + goodsDetails.getData().getVisit() + "件");
            pop_details_price.setText("¥" + goodsDetails.getData().getSell_price());
            // Names longer than 10 characters show their first 9, e.g. 12 characters become 9; a
            // name of exactly 10 is shown whole.
            act_goodDetails_enlish.setText(goodsDetails.getData().getTrain_name().length() > 10 ? goodsDetails.getData().getTrain_name().substring(0, 9) : goodsDetails.getData().getTrain_name());
            act_goodDetails_title.setText(goodsDetails.getData().getTrain_name().length() > 10 ? goodsDetails.getData().getTrain_name().substring(0, 9) : goodsDetails.getData().getTrain_name());
            act_goodDetails_price.setText("¥" + goodsDetails.getData().getSell_price());
            // Strikes through the market price so it reads as the old price beside the sell price.
            act_goodDetails_price_down.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            act_goodDetails_price_down.setText("¥" + goodsDetails.getData().getMarket_price());
            // Adds a style to each img tag so images scale to the WebView width, e.g. <img
            // src=...> becomes <img style='max-width:100%;height:auto;' src=...>.
            String htmlData = goodsDetails.getData().getContent().replace("<img", "<img style='max-width:100%;height:auto;'");
            // The base URL lets relative image and link paths in the HTML resolve.
            act_commodity_details_webView.loadDataWithBaseURL("http://www.mall.example", htmlData, "text/html", "UTF-8", null);
            /**
             * 颜色
             */
            colorList.addAll(goodsDetails.getData().getSpec_array().get(0).getValue());
            goodeDetailsColorAdapter.refreshView(colorList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible and stops in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Cleared first so the reloaded spec values do not append to the old ones. finishRefresh
        // is called at once rather than when the reply arrives.
        colorList.clear();
        loadDetails();
        refreshlayout.finishRefresh();
    }
}
