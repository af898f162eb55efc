/*
 * Shows one product's detail page and sends its spec choice, quantity and promotion id to the gift
 * add-to-cart endpoint. initData reads the launch extras and builds the pager, adapters and web
 * view in initEvnet, then loadDetails sends a signed GET request whose response reaches
 * jsonDetails through getResult. jsonDetails fills the banner, prices, HTML description, spec
 * grids and comments, and stores the spec group count in popNum. The cart and buy buttons and the
 * dialog's confirm button go through isShowDialog, which opens the bottom spec dialog until the
 * choice is complete and builds specstr. loadChange then posts specstr with the quantity, and
 * jsonAdd closes the dialog and reports the outcome.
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

//商品详情界面
public class DetailsGiftActivity extends WtbBaseActivity implements OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Request tags: getResult compares the tag that comes back with a response against these to
     * choose the parser.
     */
    private String TAG_DETAIL_GOODS_ID = "TAG_DETAIL_GOODS_ID";
    private String TAG_DETAIL_GOODS_LIST = "TAG_DETAIL_GOODS_LIST";
    private String TAG_DETAIL_GOODS_ADDCART = "TAG_DETAIL_GOODS_ADDCART";
    private String TAG_DETAIL_GOODSGIFT_ADDCART = "TAG_DETAIL_GOODSGIFT_ADDCART";
    private TextView act_goodDetails_enlish, act_goodDetails_price_down, act_goodDetails_price, act_goodDetails_title, act_goods_details_cart, act_goods_details_buy;
    private TabButton act_goods_details_car;
    private int goodsId;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private List popList = new ArrayList();
    private MyWebView act_commodity_details_webView;
    private MyListView lvComment;
    private Banner banner;
    private ViewPager viewPager;
    private ImageView pop_details_image, pop_close;
    private TextView item_fg_shop_nu, pop_address_color, pop_address_size, item_fg_shop_number, item_fg_shop_decrease, item_fg_shop_increase, pop_details_price, pop_shop_sure;
    private Dialog dialog;
    private MyGridView pop_address_view_color, pop_address_view_size;
    private int pointType;
    /**
     * Values of the first and second spec groups from the detail response; both grid adapters are
     * built over these same list objects.
     */
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>();
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> sizeList = new ArrayList<>();
    private GoodeDetailsColorAdapter goodeDetailsColorAdapter, goodeDetailsSizeAdapter;
    /**
     * Quantity shown in the dialog and sent as "num"; the decrease button keeps it at 1 or more,
     * and increase has no upper bound.
     */
    private int count = 1;
    private int uid;
    /**
     * Scratch maps reused by loadDetails, which clears both on each call; loadChange builds its
     * own local pair instead.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private SmartRefreshLayout xrefreshview;
    private List<Goodsids> goodsidsesList = new ArrayList<>();
    /**
     * colorBean and sizeBean stay null until a grid item is tapped; specstr is rebuilt by
     * isShowDialog each time it passes the first check.
     */
    private String colorBean = null, sizeBean = null, specstr = null;
    /**
     * Set to 1 by the cart button and 2 by the buy button; both then go through the same
     * isShowDialog and loadChange path.
     */
    private int isBuy = 0;

    private LinearLayout linComment;
    private TextView txtAll;
    private List<GoodsDetails.DataBean.CommentListBean.ListBean> liComment = new ArrayList<>();
    private DetailsPublishAdapter publishAdapter;

    private DetailsAdapter detailsAdapter;
    /**
     * Pages handed to DetailsAdapter for the top ViewPager; initEvnet adds only the banner page.
     */
    private List<View> liView = new ArrayList<>();
    /**
     * popNum holds the number of spec groups from the last detail response and stays 0 until one
     * is parsed, so isShowDialog asks for no choice before that.
     */
    private int activityId, popNum;
    private List<String> liProduct = new ArrayList<>();
    private int promotion_id;
    private String token;
    private int type;
    private int product_id;

    @Override
    protected int getLayoutId() {
        return R.layout.act_good_details;
    }


    /**
     * Adds the translucent navigation bar flag to the window before the content view is set.
     */
    protected void beforeContentView() {
        super.beforeContentView();
        // 透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(DetailsGiftActivity.this);
        setRightImageRes(R.mipmap.ic_share);
        setLeftImageRes(R.mipmap.back);
        this.act_goodDetails_enlish = (TextView) findViewById(R.id.act_goodDetails_enlish);
        this.act_goods_details_car = (TabButton) findViewById(R.id.act_goods_details_car);
        this.act_goodDetails_title = (TextView) findViewById(R.id.act_goodDetails_title);
        this.act_goodDetails_price = (TextView) findViewById(R.id.act_goodDetails_price);
        this.act_goodDetails_price_down = (TextView) findViewById(R.id.act_goodDetails_price_down);

        this.act_commodity_details_webView = (MyWebView) findViewById(R.id.act_commodity_details_webView);
        this.lvComment = ((MyListView) findViewById(R.id.lv_act_good_details));
        this.txtAll = ((TextView) findViewById(R.id.txt_act_good_details));

        this.viewPager = (ViewPager) findViewById(R.id.act_good_details_viewpager);
        WebSettings settings = act_commodity_details_webView.getSettings();
        //单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        this.act_goods_details_cart = (TextView) findViewById(R.id.act_goods_details_cart);
        this.act_goods_details_buy = (TextView) findViewById(R.id.act_goods_details_buy);
        this.xrefreshview = (SmartRefreshLayout) findViewById(R.id.xrefreshview);

        this.linComment = (LinearLayout) findViewById(R.id.lin_publish_act_datails);
        // The spec dialog's layout is inflated once here, and all dialog widgets are looked up
        // from this view, not from the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_act_goods_details, null);
        this.dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        this.pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);
        this.item_fg_shop_nu = (TextView) view.findViewById(R.id.item_fg_shop_nu);

        this.pop_address_view_color = (MyGridView) view.findViewById(R.id.pop_address_view_color);
        this.pop_address_color = (TextView) view.findViewById(R.id.pop_address_color);

        this.pop_address_view_size = (MyGridView) view.findViewById(R.id.pop_address_view_size);
        this.pop_address_size = (TextView) view.findViewById(R.id.pop_address_size);
        this.item_fg_shop_number = (TextView) view.findViewById(R.id.item_fg_shop_number);
        this.item_fg_shop_decrease = (TextView) view.findViewById(R.id.item_fg_shop_decrease);
        this.item_fg_shop_increase = (TextView) view.findViewById(R.id.item_fg_shop_increase);
        this.pop_details_price = (TextView) view.findViewById(R.id.pop_details_price);
        this.pop_close = (ImageView) view.findViewById(R.id.pop_close);
        this.pop_shop_sure = (TextView) view.findViewById(R.id.pop_shop_sure);

        // initListener later registers the activity itself on both grids, and a view holds one
        // item-click listener, so taps end up in the activity's onItemClick, not in these two.
        pop_address_view_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                goodeDetailsColorAdapter.focused(i);
                colorBean = colorList.get(i).getVal();
                liProduct.add(colorList.get(i).getVal());
            }

        });
        pop_address_view_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                goodeDetailsSizeAdapter.focused(i);
                sizeBean = sizeList.get(i).getVal();
            }
        });
        // Docks the dialog at the bottom with no decor padding; its size is set from the display
        // just below.
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
        // Full display width and half the height; for a 1080 by 1920 display the dialog is 1080 by
        // 960.
        lp.width = display.getWidth();
        lp.height = (int) (display.getHeight() * 0.5);
        this.dialog.getWindow().setAttributes(lp);
        this.dialog.setContentView(view);

        initListener();
    }

    /**
     * Wires the activity as the handler for the refresh header, the bottom buttons, the comment
     * link and every dialog control, so one onClick and one onItemClick switch on view ids.
     */
    public void initListener() {
        this.xrefreshview.setRefreshHeader(new ClassicsHeader(this));
        this.xrefreshview.setOnRefreshListener(this);
        this.xrefreshview.setEnableOverScrollDrag(false);
        this.act_goods_details_cart.setOnClickListener(this);
        this.act_goods_details_buy.setOnClickListener(this);
        this.act_goods_details_car.setOnClickListener(this);
        this.txtAll.setOnClickListener(this);
        this.pop_close.setOnClickListener(this);
        // Replaces the anonymous grid listeners set in initView.
        this.pop_address_view_size.setOnItemClickListener(this);
        this.pop_shop_sure.setOnClickListener(this);
        this.item_fg_shop_decrease.setOnClickListener(this);
        this.item_fg_shop_increase.setOnClickListener(this);
        this.pop_address_view_color.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Every extra defaults to 0 when absent; goodsId 0 is still sent as "id" by loadDetails.
        this.goodsId = this.getIntent().getIntExtra("goodsId", 0);
        this.type = this.getIntent().getIntExtra("type", 0);
        this.promotion_id = this.getIntent().getIntExtra("promotion_id", 0);
        this.pointType = this.getIntent().getIntExtra("pointType", 0);
        this.activityId = this.getIntent().getIntExtra("activityId", 0);
        this.uid = SpUtils.getIntConfig("uid", 0);
        // initEvnet must come first, because jsonDetails uses the banner, adapters and web view
        // client it sets up.
        initEvnet();
        loadDetails();
    }

    public void initEvnet() {
        // With pointType 2 the buy button is relabelled and both cart buttons are hidden, so the
        // buy path is the only way to submit.
        if (pointType == 2) {
            this.act_goods_details_buy.setText("确认领取");
            this.act_goods_details_cart.setVisibility(View.GONE);
            act_goods_details_car.setVisibility(View.GONE);
        }
        //viewPagerTab阿里视频
        mAliyunVodPlayerView = (AliyunVodPlayerView) LayoutInflater.from(this).inflate(R.layout.act_details_good_ali, null).findViewById(R.id.video_view);
        //viewPagerTab轮播图
        View viewBanner = LayoutInflater.from(this).inflate(R.layout.act_details_good_banner, null);

        // The banner is reached through its inflated page, and that page is the one view put into
        // liView for the ViewPager.
        banner = (Banner) viewBanner.findViewById(R.id.act_goodDetails_banner);

        liView.add(viewBanner);
        detailsAdapter = new DetailsAdapter(liView);
        viewPager.setAdapter(detailsAdapter);


        goodeDetailsColorAdapter = new GoodeDetailsColorAdapter(DetailsGiftActivity.this, colorList, true);
        goodeDetailsSizeAdapter = new GoodeDetailsColorAdapter(DetailsGiftActivity.this, sizeList, false);
        publishAdapter = new DetailsPublishAdapter(DetailsGiftActivity.this, liComment);
        lvComment.setAdapter(publishAdapter);
        pop_address_view_color.setAdapter(goodeDetailsColorAdapter);
        pop_address_view_size.setAdapter(goodeDetailsSizeAdapter);
        act_commodity_details_webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Links tapped inside the description load in this same WebView; returning true tells the
        // WebView the load has been handled.
        act_commodity_details_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理链接的点击事件：使你点击链接后 仍然在本应用中显示，不跳到浏览器中
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Chooses the grid by view id, marks the tapped cell through the adapter, and stores its
        // value for isShowDialog to read.
        switch (adapterView.getId()) {
            case R.id.pop_address_view_color:
                this.goodeDetailsColorAdapter.focused(i);
                colorBean = colorList.get(i).getVal();

                break;
            case R.id.pop_address_view_size:
                this.goodeDetailsSizeAdapter.focused(i);
                sizeBean = sizeList.get(i).getVal();

                break;
            default:
                break;
        }
    }

    /**
     * Builds the query in insertion order time, token, id, uid, then signs a sorted copy and puts
     * the MD5 result back under "token".
     */
    public void loadDetails() {
        this.map.clear();
        this.treeMap.clear();
        this.map.put("time", getCurTime());
        this.map.put("token", this.token);
        this.map.put("id", goodsId + "");
        this.map.put("uid", uid + "");
        // The TreeMap orders keys alphabetically (id, time, token, uid), so the signature does not
        // depend on the insertion order of map.
        this.treeMap.putAll(this.map);
        String token = MD5Utils.md5(this.treeMap);
        this.map.put("token", token);
        // Putting "token" again keeps its second place in the LinkedHashMap, so only its value
        // changes in the query string.
        String params = MD5Utils.getStr(this.map);
        this.sendRequest(this.TAG_DETAIL_GOODS_LIST, Config.getUrl(ApiUtils.URL_COMMDITY_DETAILS) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // jsonDetails appends spec values and comments with addAll, so clear the lists before
        // reloading; otherwise each refresh would duplicate the entries.
        this.sizeList.clear();
        this.colorList.clear();
        this.liComment.clear();
        loadDetails();
        // finishRefresh is called right after loadDetails returns, not from getResult when the
        // response arrives.
        refreshlayout.finishRefresh();

    }


    @Override
    public void getResult(boolean isOk, String reqTag, String result) {
        // Failed requests and null bodies are dropped silently; only the list and gift add-to-cart
        // tags are parsed.
        if (isOk && result != null) {
            if (reqTag.equals(this.TAG_DETAIL_GOODS_LIST)) {
                jsonDetails(result);
            } else if (reqTag.equals(this.TAG_DETAIL_GOODSGIFT_ADDCART)) {
                jsonAdd(result);
            }
        }
    }

    /**
     * The server reports status as a string field "code"; only the exact string "200" counts as
     * success, and "msg" is shown on failure.
     */
    public void jsonAdd(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.getString("msg");
            final String code = jsonObject.getString("code");
            // The dialog is dismissed before the code is checked, so it closes on both success and
            // failure; a parse error leaves it open.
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
     * super.onClick runs first, and then this switch handles the detail page's own ids.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_act_good_details://全部评论

                Intent intent1 = new Intent(this, EvaluationActivity.class);
                intent1.putExtra("goodsId", this.goodsId);
                startActivity(intent1);

                break;
            case R.id.act_goods_details_car://跳到购物车页面

                Intent intent = new Intent(this, ShopAct.class);
                startActivity(intent);

                break;
            // Cart and buy send the same loadChange request; only isBuy differs between them.
            case R.id.act_goods_details_cart://加入购物车
                isBuy = 1;
                // uid 0, the stored default when no uid is saved, opens the login page and sends
                // nothing.
                if (uid == 0) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isShowDialog()) {
                        loadChange();
                    }
                }

                break;
            case R.id.act_goods_details_buy://立即购买
                isBuy = 2;
                if (uid == 0) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isShowDialog()) {
                        loadChange();
                    }
                }

                break;
            case R.id.item_fg_shop_decrease:
                // The count never drops below 1.
                if (count > 1) {
                    count--;
                }
                item_fg_shop_number.setText(count + "");
                break;
            case R.id.item_fg_shop_increase:
                count++;
                item_fg_shop_number.setText(count + "");
                break;
            // Confirm closes the dialog and posts only when the choice is complete; otherwise
            // isShowDialog keeps it shown.
            case R.id.pop_shop_sure://确定
                if (isShowDialog()) {
                    this.dialog.dismiss();
                    loadChange();
                }

                break;
            // Toggles the dialog: closes it when showing, opens it otherwise.
            case R.id.pop_close://关闭

                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                } else {
                    this.dialog.show();
                }

                break;
        }
    }


    /**
     * Posts the cart request with the spec string, quantity and promotion id, signed the same way
     * as loadDetails.
     */
    public void loadChange() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // "token" is inserted early so its place in the LinkedHashMap order is fixed before the
        // signature overwrites its value.
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("id", goodsId + "");
        map.put("specstr", specstr);
        map.put("num", count + "");
        map.put("promotion_id", promotion_id + "");

        // Sorted keys for the signature: id, num, promotion_id, specstr, time, token, uid.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        // Unlike loadDetails, the parameters go in the POST body rather than the URL; the response
        // comes back under the gift add-to-cart tag.
        this.sendRequest(this.TAG_DETAIL_GOODSGIFT_ADDCART, Config.getUrl(ApiUtils.URL_SHOP_GIFTADDCART), map, NetLinkerMethod.POST);

    }

    /**
     * Returns true only when the spec choice is complete: a first-group value is needed when there
     * are spec groups, and a second-group value when popNum is 2. When the choice is incomplete,
     * the dialog is shown and false is returned, so callers proceed only on true.
     */
    public boolean isShowDialog() {
        boolean isChosen = false;

        // With no spec groups (popNum 0) no choice is needed, so a null colorBean passes.
        if (colorBean == null && popNum != 0) {
            isChosen = false;
            dialog.show();
        } else {

            isChosen = true;
            // Build specstr in bracket form for the add-to-cart call. For example, no spec groups
            // give "[]", colorBean "red" gives "[red]", and with sizeBean "L" "[red,L]".
            specstr = popNum == 0 ? "[]" : "[" + colorBean + "]";
            // The nested if has no braces; it applies only when there are exactly two spec groups,
            // and then a null sizeBean shows the dialog again.
            if (popNum == 2)
                if (sizeBean == null) {
                    isChosen = false;
                    dialog.show();
                } else {
                    specstr = "[" + colorBean + "," + sizeBean + "]";
                    isChosen = true;
                }
        }
        return isChosen;
    }

    /**
     * 商品详情
     */
    public void jsonDetails(String result) {
        try {
            Gson gson = new Gson();
            // Gson maps the whole body onto GoodsDetails; a missing field that is then used
            // throws, and the catch below logs it and leaves later widgets unfilled.
            final GoodsDetails goodsDetails = gson.fromJson(result, GoodsDetails.class);
            GoodsDetails.DataBean dataBean = goodsDetails.getData();

            //轮播图
            this.banner.setImages(dataBean.getImg_list()).setIndicatorGravity(BannerConfig.CENTER)
                    .setImageLoader(new GlideImageLoader()).isAutoPlay(false).start();
            ImageLoader.loadImage(DetailsGiftActivity.this, pop_details_image, dataBean.getImg(), null);
            item_fg_shop_nu.setText("库存:" + dataBean.getVisit() + "件");
            pop_details_price.setText("¥" + dataBean.getSell_price() + "");
            // Names longer than 9 characters are cut to their first 9; for "ABCDEFGHIJKL" both
            // titles show "ABCDEFGHI".
            act_goodDetails_enlish.setText(dataBean.getName() != null && dataBean.getName().length() > 9 ? dataBean.getName().substring(0, 9) : dataBean.getName());
            act_goodDetails_title.setText(dataBean.getName() != null && dataBean.getName().length() > 9 ? dataBean.getName().substring(0, 9) : dataBean.getName());
            act_goodDetails_price.setText("¥" + dataBean.getSell_price() + "");
            act_goodDetails_price_down.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            act_goodDetails_price_down.setText("¥" + dataBean.getMarket_price());
            // Each img tag gets an inline style so images shrink to the WebView width and keep
            // their aspect ratio.
            String htmlData = dataBean.getContent().replace("<img", "<img style='max-width:100%;height:auto;'");
            this.act_commodity_details_webView.loadDataWithBaseURL("http://www.shop.example", htmlData, "text/html", "UTF-8", null);
            // popNum drives isShowDialog: 0 needs no choice, 1 needs a first-group value, 2 needs
            // both values.
            popNum = dataBean.getSpec_array().size();
            if (dataBean.getSpec_array().size() == 0) {
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                pop_address_view_color.setVisibility(View.GONE);
                pop_address_color.setVisibility(View.GONE);

            } else {


                // Only the first two spec groups are shown, the first in the colour grid and the
                // second in the size grid; the size row stays hidden unless a second group exists.
                colorList.addAll(dataBean.getSpec_array().get(0).getValue());
                pop_address_color.setText(dataBean.getSpec_array().get(0).getName());
                pop_address_view_size.setVisibility(View.GONE);
                pop_address_size.setVisibility(View.GONE);
                goodeDetailsColorAdapter.refreshView(colorList);
                if (dataBean.getSpec_array().size() > 1) {
                    pop_address_size.setText(dataBean.getSpec_array().get(1).getName());
                    sizeList.addAll(dataBean.getSpec_array().get(1).getValue());
                    pop_address_view_size.setVisibility(View.VISIBLE);
                    pop_address_size.setVisibility(View.VISIBLE);
                }

                // The size adapter is refreshed even when sizeList stays empty, so its grid
                // reflects the current list.
                goodeDetailsSizeAdapter.refreshView(sizeList);

            }
            // Comments are appended, which is why onRefresh clears liComment first; an empty
            // result hides the whole comment block.
            liComment.addAll(dataBean.getComment_list().getList());
            if (liComment.size() == 0) {
                linComment.setVisibility(View.GONE);
            } else {
                publishAdapter.refreshView(liComment);
            }

        } catch (Exception e) {
            // Any exception from parsing or filling views is only printed; the page keeps whatever
            // was set before it was thrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // The banner is started again whenever the activity becomes visible; jsonDetails also
        // calls start once images arrive.
        super.onStart();
        //开始轮播
        this.banner.start();
    }

    @Override
    public void onStop() {
        // Only passes through to the base class; the banner and player are not stopped here.
        super.onStop();
    }
}
