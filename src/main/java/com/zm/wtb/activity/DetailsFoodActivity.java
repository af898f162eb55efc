/*
 * Shows one food item's detail page, loads it from the server, and lets the user add it to the
 * cart or buy it at once. loadDetails sends a signed GET, and jsonDetails fills the banner, the
 * name, both prices, the HTML description and the color choices in a bottom dialog. The cart and
 * buy buttons set isBuy and open that dialog, where a color and a count are chosen; the confirm
 * button then posts either an add-to-cart request or a product-id request. getResult routes each
 * response by its tag, and the buy path ends by opening CartOrderFoodActivity. The requests share
 * map and treeMap, so each request starts from whatever the previous one left there.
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
import com.zm.wtb.adapter.FoodDetailsColorAdapter;
import com.zm.wtb.bean.FoodDetailsBean;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.GlideImageLoader;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsFoodActivity extends WtbBaseActivity implements OnRefreshListener {

    // 控件
    private TextView act_goodDetails_enlish;
    private TextView act_goodDetails_title;
    private TextView act_goodDetails_price;
    private TabButton act_goods_details_car;
    private TextView act_goodDetails_price_down;
    private MyWebView act_commodity_details_webView;
    private TextView act_goods_details_cart;
    private TextView act_goods_details_buy;
    private LinearLayout linComment;
    private SmartRefreshLayout xrefreshview;

    //pop控件
    private ImageView pop_details_image;
    private TextView item_fg_shop_nu;
    private MyGridView pop_address_view_color;
    private TextView pop_address_color;
    private TextView pop_address_size;
    private MyGridView pop_address_view_size;
    private TextView item_fg_shop_number;
    private TextView item_fg_shop_decrease;
    private TextView item_fg_shop_increase;
    private TextView pop_details_price;
    private ImageView pop_close;
    private TextView pop_shop_sure;

    // 属性
    private String TAG_TRAIN_PRODUCTID = "TAG_TRAIN_PRODUCTID";//获取产品id
    /**
     * These tags are passed to sendRequest and come back in getResult, which compares them to
     * decide how to parse each response.
     */
    private String TAG_HOME_FOODS_DETAILS = "TAG_HOME_GOODS_details";
    private String TAG_FOOD_DETAILS_ADDCART = "TAG_FOOD_DETAILS_ADDCART";

    private ViewPager viewPager;
    private Dialog dialog;

    private List popList = new ArrayList();

    private FoodDetailsColorAdapter goodeDetailsColorAdapter; //颜色适配器
    private List<FoodDetailsBean.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>(); //颜色集合
    private DetailsAdapter detailsAdapter; //商品详细适配器
    private int count = 1; //数量
    /**
     * Holds the request parameters in insertion order. It serves as the GET query string or the
     * POST body, and it is reused across requests instead of being rebuilt.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * A key-sorted copy of map, used only as the input for computing the token.
     */
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private List<Goodsids> goodsidsesList = new ArrayList<>();
    /**
     * The value of the last tapped color. It stays null until a color is tapped, and the confirm
     * button checks for that.
     */
    private String colorBean = null;
    /**
     * Set only when the dialog is confirmed. Once set, later buy taps send a request straight away
     * and skip the dialog.
     */
    private String specstr = null; //规格
    private int product_id; //产品id
    private int uid; // 用户id
    private int goodsId; // 商品id
    private String token; //令牌
    /**
     * Stays 0 until the cart or buy button is pressed. With 0, confirming the dialog sends no
     * request.
     */
    private int isBuy = 0; // 1添加购物车 2直接购买

    private Banner banner;
    /**
     * The pages of the detail ViewPager. initEvent adds one page, the banner layout.
     */
    private List<View> liView = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_good_details;
    }

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setRightImageRes(R.mipmap.ic_share);
        setLeftImageRes(R.mipmap.back);
        act_goodDetails_enlish = ((TextView) this.findViewById(R.id.act_goodDetails_enlish));
        act_goodDetails_title = ((TextView) this.findViewById(R.id.act_goodDetails_title));
        act_goodDetails_price = ((TextView) this.findViewById(R.id.act_goodDetails_price));
        act_goods_details_car = ((TabButton) this.findViewById(R.id.act_goods_details_car));
        act_goodDetails_price_down = ((TextView) this.findViewById(R.id.act_goodDetails_price_down));
        act_commodity_details_webView = ((MyWebView) this.findViewById(R.id.act_commodity_details_webView));
        act_goods_details_car = ((TabButton) this.findViewById(R.id.act_goods_details_car));

        // SINGLE_COLUMN reflows the description to the WebView width. The same setting is applied
        // again after the client is set.
        WebSettings settings1 = act_commodity_details_webView.getSettings();

        settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应宽高

        act_goods_details_cart = ((TextView) this.findViewById(R.id.act_goods_details_cart));
        act_goods_details_buy = ((TextView) this.findViewById(R.id.act_goods_details_buy));
        linComment = ((LinearLayout) this.findViewById(R.id.lin_publish_act_datails));
        xrefreshview = ((SmartRefreshLayout) this.findViewById(R.id.xrefreshview));
        xrefreshview.setRefreshHeader(new ClassicsHeader(this));
        xrefreshview.setOnRefreshListener(this);
        xrefreshview.setEnableOverScrollDrag(false);
        act_goods_details_cart.setOnClickListener(this);
        act_goods_details_buy.setOnClickListener(this);
        act_goods_details_car.setOnClickListener(this);



        // 链接在webView内打开
        act_commodity_details_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView, so the system does not hand the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        act_commodity_details_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应宽高

        //底部dialog
        View view = LayoutInflater.from(this).inflate(R.layout.pop_act_goods_details, null);
        // The spec and quantity dialog is built once and reused. The cart, buy and close buttons
        // only show or dismiss it.
        dialog = new Dialog(this, R.style.Theme_Light_Dialog);

        pop_details_image = ((ImageView) view.findViewById(R.id.pop_details_image));
        item_fg_shop_nu = ((TextView) view.findViewById(R.id.item_fg_shop_nu));
        pop_address_view_color = ((MyGridView) view.findViewById(R.id.pop_address_view_color));
        pop_address_color = ((TextView) this.findViewById(R.id.pop_address_color));
        pop_address_size = ((TextView) view.findViewById(R.id.pop_address_size));
        pop_address_view_size = ((MyGridView) view.findViewById(R.id.pop_address_view_size));
        item_fg_shop_number = ((TextView) view.findViewById(R.id.item_fg_shop_number));
        item_fg_shop_decrease = ((TextView) view.findViewById(R.id.item_fg_shop_decrease));
        item_fg_shop_increase = ((TextView) view.findViewById(R.id.item_fg_shop_increase));
        pop_details_price = ((TextView) view.findViewById(R.id.pop_details_price));
        pop_close = ((ImageView) view.findViewById(R.id.pop_close));
        pop_shop_sure = ((TextView) view.findViewById(R.id.pop_shop_sure));

        //商品详细viewpager
        viewPager = ((ViewPager) this.findViewById(R.id.act_good_details_viewpager));

        pop_close.setOnClickListener(this);
        pop_shop_sure.setOnClickListener(this);
        // Only the color grid is used, so the size label and the size grid stay hidden.
        pop_address_size.setVisibility(View.GONE);
        pop_address_view_size.setVisibility(View.GONE);
        item_fg_shop_decrease.setOnClickListener(this);
        item_fg_shop_increase.setOnClickListener(this);

        // A tap highlights the cell and records both the spec text and its id. colorBean goes into
        // specstr, and product_id goes into the cart request.
        pop_address_view_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                goodeDetailsColorAdapter.focused(position);
                colorBean = colorList.get(position).getVal();
                product_id = colorList.get(position).getId();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  //添加动画，即谈框（open and close）
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog spans the full screen width and half its height. For example, a display 1920
        // px tall gives a height of 960.
        p.width = d.getWidth();    //宽度设置为屏幕宽度，高度为屏幕的0.5
        p.height = (int) (d.getHeight() * 0.5);
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.setContentView(view);

        // Must run before jsonDetails, because banner is only assigned inside initEvent.
        initEvent();
    }

    public void initEvent() {
        // The banner is inflated separately and becomes the only page of the ViewPager.
        View viewBanner = LayoutInflater.from(this).inflate(R.layout.act_details_good_banner, null);
        banner = (Banner) viewBanner.findViewById(R.id.act_goodDetails_banner);

        liView.add(viewBanner);
        detailsAdapter = new DetailsAdapter(liView);
        viewPager.setAdapter(detailsAdapter);

    }

    @Override
    protected void initData() {

        // goodsId falls back to 0 when the launching Intent carries no "goodsId" extra.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        uid = SpUtils.getIntConfig("uid", 0);
        //颜色适配器
        goodeDetailsColorAdapter = new FoodDetailsColorAdapter(this, colorList, true);
        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);

        //加载数据
        loadDetails();
    }

    /**
     * Clears both maps, so any fields from a previous cart or buy request are dropped first.
     */
    public void loadDetails() {
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime()); //时间戳
        map.put("token", this.token); //令牌
        map.put("id", "" + goodsId);
        map.put("uid", "" + uid);
        // The token entry is already present here, so it is part of the sorted set that gets
        // hashed. It is then replaced by the computed value.
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap); //MD5加密
        map.put("token", token); //添加令牌

        // Only the GET uses the string form. The POST requests pass map itself.
        String params = MD5Utils.getStr(map); //转换成字符串

        sendRequest(TAG_HOME_FOODS_DETAILS, Config.getUrl(ApiUtils.URL_FOODDETAIL) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String tag, String result) {
        // Failed or empty responses are ignored for every tag, so no toast or navigation happens.
        if (success && result != null) {
            if (tag.equals(TAG_HOME_FOODS_DETAILS)) {
                jsonDetails(result);
            }
            //添加到购物车
            else if (tag.equals(TAG_FOOD_DETAILS_ADDCART)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded. getString still throws if "msg" is absent, and then
                    // neither toast appears and the dialog stays open.
                    jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    dialog.dismiss();
                    // The code is compared as text, so a numeric 200 in the JSON also matches once
                    // getString has turned it into a string.
                    if ("200".equals(code)) {
                        Toast.makeText(this, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "添加到购物车失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            //立即购买
            else if (TAG_TRAIN_PRODUCTID.equals(tag)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // "data" holds the product id. If the code is not 200, the list is left empty
                    // and no screen opens.
                    String productid = jsonObject.getString("data");
                    goodsidsesList.clear();
                    if ("200".equals(code)) {
                        Goodsids goodsids = new Goodsids();
                        goodsids.setProduct_id(productid); //设置id
                        goodsids.setNum("" + count); //设置数量
                        goodsidsesList.clear();
                        goodsidsesList.add(goodsids);
                        Intent intent = new Intent(this, CartOrderFoodActivity.class);
                        // The order screen receives a one-item list as JSON, holding the product
                        // id and the count chosen in the dialog.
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
        // The quantity buttons, the confirm button and the close button live in the dialog, but
        // they share this handler with the page buttons.
        switch (v.getId()) {
            //进入购物车
            case R.id.act_goods_details_car:
                Intent intent1 = new Intent(this, ShopAct.class);
                startActivity(intent1);
                break;
            //加入购物车
            case R.id.act_goods_details_cart:
                // isBuy is set before the login check, so a later confirm in the dialog still
                // follows the cart path.
                isBuy = 1;
                // Read at each tap, as the user may have logged in since; uid defaults to 0 when
                // none is stored, and 0 is treated as not logged in.
                uid = SpUtils.getIntConfig("uid", 0);
                if (uid == 0) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    // A tap while the dialog is showing closes it, so the button works as a
                    // toggle.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        dialog.show();
                    }
                }
                break;
            //立即购买
            case R.id.act_goods_details_buy:
                uid = SpUtils.getIntConfig("uid", 0);
                if (uid == 0) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    isBuy = 2;
                    // Non-null only after an earlier confirm, so the previously chosen spec and
                    // the current count are sent without reopening the dialog.
                    if (specstr != null) {
                        // This edits what the last request left in map. After a cart request, for
                        // example, it keeps time, id, product_id and isdel, and then gains specstr
                        // and num. The "time" value is also left over from that request.
                        map.remove("uid");
                        map.remove("type");
                        map.put("token", "");
                        map.put("specstr", specstr);
                        map.put("num", "" + count);
                        treeMap.clear();
                        treeMap.putAll(map);
                        String token = MD5Utils.md5(treeMap); //MD5加密
                        map.put("token", token); //添加令牌

                        sendRequest(TAG_TRAIN_PRODUCTID, Config.getUrl(ApiUtils.URL_FOOD_PRODUCTID), map, NetLinkerMethod.POST);
                    } else {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }

                break;
            //减少数量
            case R.id.item_fg_shop_decrease:
                // Count never drops below 1. From 1 it goes to 0 and is reset to 1, and the label
                // keeps showing 1. From 3 it goes to 2, and the label shows 2.
                count--;
                if (count <= 0) {
                    count = 1;
                } else {
                    item_fg_shop_number.setText("" + count);
                }

                break;
            //增加数量
            case R.id.item_fg_shop_increase:
                // There is no upper bound here. The count also carries over between dialog
                // openings, since only this field holds it.
                count++;
                item_fg_shop_number.setText("" + count);
                break;
            case R.id.pop_shop_sure:
                // Until a color is tapped, colorBean is null and the dialog stays open.
                if (colorBean == null) {
                    Toast.makeText(this, "请先选择规格", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog closes before the request is sent, whichever branch follows.
                dialog.dismiss();
                // The chosen value is wrapped in brackets. For example, a value "red" gives
                // specstr "[red]".
                specstr = "[" + colorBean + "]"; //规格
                if (isBuy == 1) {
                    // The cart request rebuilds map from scratch, so fields from the detail
                    // request do not reach it.
                    map.clear();
                    map.put("time", getCurTime()); //时间戳
                    map.put("token", "");//令牌
                    map.put("uid", "" + uid);
                    map.put("type", "1");
                    map.put("id", "" + goodsId);
                    map.put("product_id", "" + product_id);
                    map.put("isdel", "0");
                    map.put("num", "" + count);

                    treeMap.clear();
                    treeMap.putAll(map);
                    String token = MD5Utils.md5(treeMap); //MD5加密
                    map.put("token", token); //添加令牌

                    sendRequest(TAG_FOOD_DETAILS_ADDCART, Config.getUrl(ApiUtils.URL_FOODCART), map, NetLinkerMethod.POST);
                } else if (isBuy == 2) {
                    // This builds the same request as the buy button, from whatever map currently
                    // holds.
                    map.remove("uid");
                    map.remove("type");
                    map.put("token", "");
                    map.put("specstr", specstr);
                    map.put("num", "" + count);

                    treeMap.clear();
                    treeMap.putAll(map);
                    String token = MD5Utils.md5(treeMap); //MD5加密
                    map.put("token", token); //添加令牌

                    sendRequest(TAG_TRAIN_PRODUCTID, Config.getUrl(ApiUtils.URL_FOOD_PRODUCTID), map, NetLinkerMethod.POST);
                }
                break;
            //显示或关闭窗口
            case R.id.pop_close:
                // Tapping close while the dialog is hidden would show it, so this case toggles
                // just like the cart button.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }

                break;
        }
    }

    public void jsonDetails(String result) {
        try {
            // Any exception is caught and printed. A missing field stops the steps after it, so
            // part of the page stays unfilled.
            FoodDetailsBean goodsDetails = new Gson().fromJson(result, FoodDetailsBean.class);

            FoodDetailsBean.DataBean dataBean = goodsDetails.getData();
            List<String> imageList = dataBean.getImg_list();
            // Each image URL in img_list becomes one slide, loaded through GlideImageLoader, and
            // the slides switch every 2000 ms.
            banner.setImages(imageList).setIndicatorGravity(BannerConfig.CENTER).setImageLoader(new GlideImageLoader()).setDelayTime(2000).isAutoPlay(false).start();

            ImageLoader.loadImage(this, pop_details_image, goodsDetails.getData().getImg(), null);
            item_fg_shop_nu.setText("库存:" + goodsDetails.getData().getVisit() + "件");
            pop_details_price.setText("¥" + goodsDetails.getData().getSell_price());

            // Names longer than 10 characters are cut to their first 9. An 11-character name shows
            // 9 characters, and a 10-character name shows in full.
            act_goodDetails_enlish.setText(goodsDetails.getData().getFood_name().length() > 10 ? goodsDetails.getData().getFood_name().substring(0, 9) : goodsDetails.getData().getFood_name());
            act_goodDetails_title.setText(goodsDetails.getData().getFood_name().length() > 10 ? goodsDetails.getData().getFood_name().substring(0, 9) : goodsDetails.getData().getFood_name());

            act_goodDetails_price.setText("¥" + goodsDetails.getData().getSell_price());
            //中间加横线
            act_goodDetails_price_down.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            act_goodDetails_price_down.setText("¥" + goodsDetails.getData().getMarket_price());

            String html_data = goodsDetails.getData().getContent();
            // Every img tag gets an inline style, so images shrink to the WebView width and keep
            // their aspect ratio.
            html_data = html_data.replace("<img", "<img style='max-width:100%;height:auto;'");

            act_commodity_details_webView.loadDataWithBaseURL("http://www.shop.example", html_data, "text/html", "UTF-8", null);

            // Only the first spec_array group supplies choices. An empty spec_array throws here,
            // after the rest of the page has been filled.
            colorList.addAll(goodsDetails.getData().getSpec_array().get(0).getValue());
            goodeDetailsColorAdapter.refreshView(colorList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Relies on banner already having been assigned by initEvent. Otherwise this call would
        // throw.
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

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared first, because jsonDetails appends to it and a refresh would
        // otherwise duplicate every color.
        colorList.clear();
        loadDetails();
        // The refresh indicator is closed right after loadDetails returns, not when getResult
        // handles the response.
        refreshlayout.finishRefresh();
    }
}
