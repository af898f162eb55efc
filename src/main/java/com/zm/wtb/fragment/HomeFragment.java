/*
 * Builds the shop home screen: a banner carousel, a seckill image, a ten-button category menu, a
 * horizontal point list, a special list and a paged goods grid, each filled from its own signed
 * GET request. Each request puts its query parameters in a LinkedHashMap, passes a sorted TreeMap
 * copy to MD5Utils.md5 for the token, and sends the result under a tag. getResult routes each
 * successful response by that tag to a json* parser that updates lists, adapters or widgets. The
 * views found in initView must exist before initListener and initData use them, and initData
 * creates the adapters the parsers later refresh. Paging state (page, isHaseMore, map, treeMap) is
 * shared by loadData, jsonGoods, onLoadmore and onRefresh, and homeMenu, set by jsonMenu, lets
 * onClick turn a menu button into a category id.
 */
package com.zm.wtb.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.FoodActivity;
import com.zm.wtb.activity.GiftActivity;
import com.zm.wtb.activity.GoodsActivity;
import com.zm.wtb.activity.ImageTab;
import com.zm.wtb.activity.PointFreeActivity;
import com.zm.wtb.activity.SearchActivity;
import com.zm.wtb.activity.TrainActivity;
import com.zm.wtb.activity.WebViewActivity;
import com.zm.wtb.adapter.HomeGoodsAdapter;
import com.zm.wtb.adapter.HomePointAdapter;
import com.zm.wtb.adapter.SpacialAdapter;
import com.zm.wtb.bean.HomeBanner;
import com.zm.wtb.bean.HomeGoods;
import com.zm.wtb.bean.HomeMenu;
import com.zm.wtb.bean.HomePointBean;
import com.zm.wtb.bean.HomeSpecial;
import com.zm.wtb.bean.SaleGift;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.GlideImageLoader;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.HorizontalListView;
import com.zm.wtb.view.MyGridView;
import com.zm.wtb.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends WtbBaseFragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    private Banner fg_home_banner;
    private SmartRefreshLayout xrefreshview;
    /**
     * Request tags: sendRequest carries one back to getResult, which compares it to pick the
     * parser, so each tag must stay distinct.
     */
    private String TAG_HOME_BANNER = "TAG_HOME_BANNER";
    private String TAG_HOME_MENU = "TAG_HOME_MENU";
    private String TAG_HOME_POINT = "TAG_HOME_POINT";
    private String TAG_HOME_SPECIAL = "TAG_HOME_SPECIAL";
    private String TAG_HOME_SALEGIFT = "TAG_HOME_SALEGIFT";
    private String TAG_HOME_GOODS = "TAG_HOME_GOODS";
    private String TAG_UKEY = "TAG_UKEY";
    /**
     * Holds only the image URLs of type-0 banner entries, in the same order as the carousel list
     * built in jsonBanner, so a banner position maps to the matching entry.
     */
    private List imageList = new ArrayList(); //首页轮播图
    /**
     * Backing list shared with homeGoodsAdapter; loadData clears it and jsonGoods appends each
     * page to it.
     */
    private List<HomeGoods.DataBean.ListBean> goodsList = new ArrayList<>();
    private List<HomePointBean.DataBean> pointList = new ArrayList<>();
    private List<HomeSpecial.DataBean> liSpecial = new ArrayList<>();

    public HomeGoodsAdapter homeGoodsAdapter;
    private HomePointAdapter homePointAdapter;
    private SpacialAdapter spacialAdapter;

    private ScrollView xScrollView;
    private ImageView imgSeckill;
    private ImageView imgTop;
    private int goodsId;
    private int promotedId;
    private TextView txtMorePoint;
    private HorizontalListView lvPoint;
    private LinearLayout linPoint;
    private MyGridView recyclerView; //首页商品展示
    /**
     * Next goods page to request; onRefresh resets it to 1 and jsonGoods raises it after a full
     * page.
     */
    private int page = 1;
    /**
     * Set by jsonGoods from the size of the last page; onLoadmore sends a request only while it is
     * true.
     */
    private boolean isHaseMore;
    private MyListView lvSpecial;
    private LinearLayout fg_home_btn_lin1;
    private LinearLayout fg_home_btn_lin2;
    private ImageView fg_home_btn_image;
    private TextView fg_home_btn_txt;
    private TextView fg_home_buffet;
    private LinearLayout fg_home_buffet_ll;
    private int uid;
    /**
     * Last parsed menu response; onClick reads it to find the category id behind a pressed button,
     * and does nothing while it is null.
     */
    private HomeMenu homeMenu;
    private ImageTab menuBtn1, menuBtn2, menuBtn3, menuBtn4, menuBtn5, menuBtn6, menuBtn7, menuBtn8, menuBtn9,
            menuBtn10;
    /**
     * Category id from the last menu button click, sent as the "cate" extra to GoodsActivity.
     */
    private int id;   //一级分类id
    private LinearLayout fg_home_train;
    private ImageView fg_home_search;
    /**
     * MD5
     */
    private String token;
    /**
     * Signature over the goods query (time, num, page and an empty token); it replaces the token
     * entry in map before sending.
     */
    private String tokenList;
    /**
     * Goods query parameters kept between calls: loadData fills them and onLoadmore reuses the
     * same time and num and only changes page and token.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
    /**
     * Sorted copy of map used only as input for MD5Utils.md5, so the signature does not depend on
     * insertion order.
     */
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();
    private SaleGift saleGift;
    private int mCurrentCounter = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_home;
    }

    @Override
    public void initView(View contentView) {
        fg_home_banner = contentView.findViewById(R.id.fg_home_banner);

        xrefreshview = contentView.findViewById(R.id.prv);
        imgSeckill = contentView.findViewById(R.id.img_fg_home_secKill);
        imgTop = contentView.findViewById(R.id.img_top);
        txtMorePoint = contentView.findViewById(R.id.txt_fg_home_point);
        lvPoint = contentView.findViewById(R.id.lv_fg_home_point);
        linPoint = (LinearLayout) contentView.findViewById(R.id.lin_fg_home_point);
        recyclerView = contentView.findViewById(R.id.fg_home_ListView); //首页商品展示

        fg_home_buffet = (TextView) contentView.findViewById(R.id.fg_home_buffet);      //自选超市
        fg_home_buffet_ll = (LinearLayout) contentView.findViewById(R.id.fg_home_buffet_ll);      //自选超市
        xScrollView = (ScrollView) contentView.findViewById(R.id.xrefreshview_content);
        fg_home_train = (LinearLayout) contentView.findViewById(R.id.fg_home_train);
        lvSpecial = contentView.findViewById(R.id.lv_special_fg_home); //推荐商家列表
        fg_home_btn_image = (ImageView) contentView.findViewById(R.id.fg_home_btn_image);
        // This text view comes from a freshly inflated item layout that is never attached to the
        // screen, not from contentView.
        fg_home_btn_txt = (TextView) View.inflate(mContext, R.layout.item_fg_home_btn, null).findViewById(R.id.fg_home_btn_txt);

        menuBtn1 = (ImageTab) contentView.findViewById(R.id.fg_home_btn1);
        menuBtn2 = (ImageTab) contentView.findViewById(R.id.fg_home_btn2);
        menuBtn3 = (ImageTab) contentView.findViewById(R.id.fg_home_btn3);
        menuBtn4 = (ImageTab) contentView.findViewById(R.id.fg_home_btn4);
        menuBtn5 = (ImageTab) contentView.findViewById(R.id.fg_home_btn5);
        menuBtn6 = (ImageTab) contentView.findViewById(R.id.fg_home_btn6);
        menuBtn7 = (ImageTab) contentView.findViewById(R.id.fg_home_btn7);
        menuBtn8 = (ImageTab) contentView.findViewById(R.id.fg_home_btn8);
        menuBtn9 = (ImageTab) contentView.findViewById(R.id.fg_home_btn9);
        menuBtn10 = (ImageTab) contentView.findViewById(R.id.fg_home_btn10);
        fg_home_search = (ImageView) contentView.findViewById(R.id.fg_home_search);
        // Turning focus off for the grid and list keeps the enclosing ScrollView from jumping to
        // them when they gain focus, so the page opens at its top.
        recyclerView.setFocusable(false);
        lvSpecial.setFocusable(false);
        xScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment is registered as the item listener of both the goods grid and the point
        // list, so the parent's id tells which one was tapped.
        switch (parent.getId()) {
            case R.id.fg_home_ListView://商品的列表
                // The position indexes goodsList directly, which is the list the grid adapter
                // shows, so the item tapped gives the id of the goods it displays.
                goodsId = goodsList.get(position).getId();
                Intent intent = new Intent(getActivity(), DetailsGoodsActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
                break;
            case R.id.lv_fg_home_point:
                Intent intent1 = new Intent(getActivity(), PointFreeActivity.class);
                startActivity(intent1);
                break;
        }

    }

    /**
     * setOnScrollChangeListener below needs API 23, hence the level required for this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initListener() {
        super.initListener();
        menuBtn1.setOnClickListener(this);
        menuBtn2.setOnClickListener(this);
        menuBtn3.setOnClickListener(this);
        menuBtn4.setOnClickListener(this);
        menuBtn5.setOnClickListener(this);
        menuBtn6.setOnClickListener(this);
        menuBtn7.setOnClickListener(this);
        menuBtn8.setOnClickListener(this);
        menuBtn9.setOnClickListener(this);
        menuBtn10.setOnClickListener(this);
        // Both the fragment and the seckill image's own listener below are set; a view keeps only
        // its last click listener, so taps on the image open GiftActivity.
        imgSeckill.setOnClickListener(this);
        lvPoint.setOnItemClickListener(this);
        recyclerView.setOnItemClickListener(this);
        xrefreshview.setRefreshHeader(new ClassicsHeader(mContext));
        xrefreshview.setRefreshFooter(new ClassicsFooter(mContext));
        xrefreshview.setOnLoadmoreListener(this);
        xrefreshview.setOnRefreshListener(this);

        fg_home_banner.setOnClickListener(this);

        // Replaces the fragment as the seckill image's click listener, so these taps never reach
        // onClick.
        imgSeckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GiftActivity.class);
                startActivity(intent);
            }
        });

        txtMorePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PointFreeActivity.class);
                startActivity(intent);
            }
        });
        fg_home_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TrainActivity.class);
                startActivity(intent);
            }
        });
        fg_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        fg_home_buffet_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), FoodActivity.class);
                mContext.startActivity(in);
            }
        });
        // 首页滑动的绑定监听
        xScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Shows the back-to-top button once the content has scrolled more than 800 pixels
                // and hides it again above that.
                if (scrollY > 800) {
                    imgTop.setVisibility(View.VISIBLE);
                } else {
                    imgTop.setVisibility(View.GONE);
                }
            }
        });
        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xScrollView.smoothScrollTo(0, 0);
            }
        });

    }

    /**
     * Fetches the API domain. The response is handled in jsonURL.
     */
    public void loadUKey() {
        // Signs a request for the value stored under the key "shop_info.api_url"; the sorted copy
        // includes the ukey, time and the empty token, and the signature then replaces that empty
        // token.
        LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("ukey", "shop_info.api_url");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_UKEY, Config.getUrl(ApiUtils.URL_USER_UKEY) + params, null, NetLinkerMethod.GET);
    }

    /**
     * On code "200", stores the returned data as the new ApiUtils.URL_DOMAIN and then reloads the
     * goods, points, banner and menu so they are fetched with it. Any other code, or a JSON error,
     * leaves the domain as it was.
     */
    public void jsonURL(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String code = jo.getString("code");
            if ("200".equals(code)) {
                String data = jo.getString("data");
                ApiUtils.URL_DOMAIN = data;
                loadData();
                loadPoint();
                loadBanner();
                loadMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The uid comes from saved settings, defaulting to 0 when none is stored.
        uid = SpUtils.getIntConfig("uid", 0);

        // Adapters are created over the fragment's own lists before any request is sent, so the
        // parsers can append to those lists and refresh them.
        homePointAdapter = new HomePointAdapter(mContext, pointList);
        lvPoint.setAdapter(homePointAdapter);

        homeGoodsAdapter = new HomeGoodsAdapter(mContext, goodsList);
        recyclerView.setAdapter(homeGoodsAdapter);


        spacialAdapter = new SpacialAdapter(mContext, liSpecial);
        lvSpecial.setAdapter(spacialAdapter);

        loadSpecial();
        loadData();
        loadPoint();
        loadBanner();
        loadMenu();
    }

    /**
     * Points, banner, menu and special requests are signed the same way: the map holds time and an
     * empty token, a sorted copy is passed to MD5Utils.md5, and that result replaces the token
     * before the query string is built.
     */
    public void loadPoint() {
        LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
        map.put("time", getCurTime());
        map.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_HOME_POINT, Config.getUrl(ApiUtils.URL_POINT_INDEXLIST) + params, null, NetLinkerMethod.GET);
    }

    public void loadBanner() {
        LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
        map.put("time", getCurTime());
        map.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_HOME_BANNER, Config.getUrl(ApiUtils.URL_HOME_BANNER) + params, null, NetLinkerMethod.GET);
    }

    public void loadMenu() {
        LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
        map.put("time", getCurTime());
        map.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_HOME_MENU, Config.getUrl(ApiUtils.URL_HOME_MENU) + params, null, NetLinkerMethod.GET);
    }

    public void loadSpecial() {
        LinkedHashMap<String, String> map = new LinkedHashMap();//定义字典
        map.put("time", getCurTime());
        map.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_HOME_SPECIAL, Config.getUrl(ApiUtils.URL_HOME_SPECIAL) + params, null, NetLinkerMethod.GET);
    }


    /**
     * 加载首页列表
     */
    public void loadData() {
        // Clearing map and treeMap drops any parameters left from earlier calls, and clearing
        // goodsList empties the grid's data so the page that returns is not added after old
        // entries.
        map.clear();
        treeMap.clear();
        goodsList.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        treeMap.putAll(map);
        // This first signature covers only time and an empty token; it is written into map and
        // then overwritten below before anything is sent.
        token = MD5Utils.md5(treeMap);
        map.put("token", token);

        // Requests ten goods per page; jsonGoods treats a reply of ten or more as a sign that
        // another page exists.
        map.put("num", "10");
        map.put("page", "" + page);
        // The token is reset to empty before signing so the signed set matches what the server
        // gets, with num and page included: for page 1 the sorted copy holds num=10, page=1, time
        // and token="".
        map.put("token", "");
        treeMap.clear();
        treeMap.putAll(map);
        tokenList = MD5Utils.md5(treeMap);
        map.put("token", tokenList);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_HOME_GOODS, Config.getUrl(ApiUtils.URL_HOME_GOODS) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String tag, String json) {
        // Failed requests and null bodies are dropped here, so no parser sees them and the screen
        // keeps its old content.
        if (!success || json == null) return;
        /**
         * 首页轮播
         */
        if (tag.equals(TAG_HOME_BANNER)) {
            jsonBanner(json);
        }
        /**
         * 首页商品列表数据
         */
        else if (tag.equals(TAG_HOME_GOODS)) {
            jsonGoods(json);
        }
        /**
         * 首页一级菜单列表
         */
        else if (tag.equals(TAG_HOME_MENU)) {
            jsonMenu(json);
        } else if (tag.equals(TAG_HOME_POINT)) {
            jsonPoint(json);
        } else if (TAG_UKEY.equals(tag)) {
            jsonURL(json);
        } else if (TAG_HOME_SPECIAL.equals(tag)) {
            jsonSpecial(json);
        }
    }

    public void jsonSpecial(String json) {
        try {
            // Appends the parsed entries to liSpecial without clearing it, so a second response
            // adds to the entries already shown.
            HomeSpecial homeSpecial = new Gson().fromJson(json, HomeSpecial.class);
            liSpecial.addAll(homeSpecial.getData());
            spacialAdapter.refreshView(liSpecial);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jsonPoint(String json) {
        try {
            HomePointBean homePointBean = new Gson().fromJson(json, HomePointBean.class);
            // Appends without clearing; since jsonURL calls loadPoint again after initData did, a
            // domain reload adds a second set of points after the first.
            pointList.addAll(homePointBean.getData());
            homePointAdapter.refreshView(pointList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void jsonMenu(String json) {
        try {
            homeMenu = new Gson().fromJson(json, HomeMenu.class);
            // Only checks that the menu has at least one entry, yet fills ten buttons by index;
            // with fewer entries, for example 6, get(6) throws, the catch below ends the loop of
            // assignments, and buttons 7 to 10 keep their previous image and text.
            if (homeMenu != null && homeMenu.getData() != null && homeMenu.getData().size() > 0) {
                menuBtn1.setImage(homeMenu.getData().get(0).getIco());
                menuBtn1.setText(homeMenu.getData().get(0).getName());

                menuBtn2.setImage(homeMenu.getData().get(1).getIco());
                menuBtn2.setText(homeMenu.getData().get(1).getName());

                menuBtn3.setImage(homeMenu.getData().get(2).getIco());
                menuBtn3.setText(homeMenu.getData().get(2).getName());

                menuBtn4.setImage(homeMenu.getData().get(3).getIco());
                menuBtn4.setText(homeMenu.getData().get(3).getName());

                menuBtn5.setImage(homeMenu.getData().get(4).getIco());
                menuBtn5.setText(homeMenu.getData().get(4).getName());

                menuBtn6.setImage(homeMenu.getData().get(5).getIco());
                menuBtn6.setText(homeMenu.getData().get(5).getName());

                menuBtn7.setImage(homeMenu.getData().get(6).getIco());
                menuBtn7.setText(homeMenu.getData().get(6).getName());

                menuBtn8.setImage(homeMenu.getData().get(7).getIco());
                menuBtn8.setText(homeMenu.getData().get(7).getName());

                menuBtn9.setImage(homeMenu.getData().get(8).getIco());
                menuBtn9.setText(homeMenu.getData().get(8).getName());

                menuBtn10.setImage(homeMenu.getData().get(9).getIco());
                menuBtn10.setText(homeMenu.getData().get(9).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonGoods(String json) {
        try {
            HomeGoods homeGoods = new Gson().fromJson(json, HomeGoods.class);
            // Only a response with code 200 changes the list or paging; other codes leave
            // goodsList, page and isHaseMore unchanged.
            if (homeGoods.getCode() == 200) {
                List<HomeGoods.DataBean.ListBean> list = homeGoods.getData().getList();
                goodsList.addAll(list);
                homeGoodsAdapter.refreshView(goodsList);
                // A full page means more may follow: with num=10, a reply of 10 items moves page
                // from 1 to 2 and allows load-more, while a reply of 7 stops it and leaves page as
                // it was.
                if (list.size() >= 10) {
                    page += 1;
                    isHaseMore = true;
                } else {
                    isHaseMore = false;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void jsonBanner(String json) {
        try {
            final HomeBanner homeBanner = new Gson().fromJson(json, HomeBanner.class);
            // Collects the type-0 entries in step with imageList so a banner position can be
            // turned back into its entry and link.
            final List<HomeBanner.DataBean> carousel = new ArrayList<>();
            if (homeBanner.getCode() == 200) {
                // The image list is cleared only for a 200 response; otherwise the banner below is
                // set up again with the images it already had.
                imageList.clear();
                for (int i = 0; i < homeBanner.getData().size(); i++) {
                    // Type 0 entries feed the carousel, type 1 sets the seckill image, and any
                    // other type is skipped.
                    if (homeBanner.getData().get(i).getType() == 0) {
                        imageList.add(homeBanner.getData().get(i).getImg_url());
                        carousel.add(homeBanner.getData().get(i));
                    } else if (homeBanner.getData().get(i).getType() == 1) {
                        ImageLoader.loadImage(mContext, imgSeckill, homeBanner.getData().get(i).getImg_url(), null);
                    }
                }
            }


            // The banner is configured and started on each banner response: indicator on the
            // right, images loaded through GlideImageLoader, and a 2000 ms delay between slides.
            fg_home_banner.setImages(imageList).setIndicatorGravity(BannerConfig.RIGHT).
                    setImageLoader(new GlideImageLoader()).setDelayTime(2000).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The position is treated as 1-based. It counts only carousel images.
                    if (!TextUtils.isEmpty(carousel.get(position - 1).getUrl())) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("webViewUrl", "" + carousel.get(position - 1).getUrl());
                        startActivity(intent);
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Menu clicks do nothing until jsonMenu has stored a menu with at least one entry.
        if (homeMenu != null && homeMenu.getData() != null && homeMenu.getData().size() > 0) {
            try {
                // A view that matches no case leaves id at its value from the last menu click (0
                // before any), and GoodsActivity is still started with it.
                switch (v.getId()) {
                    case R.id.fg_home_btn1:
                        id = homeMenu.getData().get(0).getId();
                        break;

                    case R.id.fg_home_btn2:
                        id = homeMenu.getData().get(1).getId();
                        break;

                    case R.id.fg_home_btn3:
                        id = homeMenu.getData().get(2).getId();
                        break;

                    case R.id.fg_home_btn4:
                        id = homeMenu.getData().get(3).getId();
                        break;

                    case R.id.fg_home_btn5:
                        id = homeMenu.getData().get(4).getId();
                        break;

                    case R.id.fg_home_btn6:
                        id = homeMenu.getData().get(5).getId();
                        break;

                    case R.id.fg_home_btn7:
                        id = homeMenu.getData().get(6).getId();
                        break;

                    case R.id.fg_home_btn8:
                        id = homeMenu.getData().get(7).getId();
                        break;

                    case R.id.fg_home_btn9:
                        id = homeMenu.getData().get(8).getId();
                        break;

                    case R.id.fg_home_btn10:
                        id = homeMenu.getData().get(9).getId();
                        break;

                }
            } catch (IndexOutOfBoundsException e) {
                // A button past the menu's entries has none to open.
                return;
            }

            Intent intent = new Intent(getActivity(), GoodsActivity.class);
            // The category id is sent as a string extra under the key "cate".
            intent.putExtra("cate", "" + id);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // Auto-play follows the fragment's visible lifetime: it starts in onStart and stops in
        // onStop, so the carousel does not keep cycling while the fragment is stopped.
        fg_home_banner.startAutoPlay();

    }

    @Override
    public void onStop() {
        super.onStop();


        fg_home_banner.stopAutoPlay();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Reuses the time and num already in map from loadData, puts in the current page and signs
        // again with an empty token, so only page and token change between pages.
        if (isHaseMore) {
            map.put("page", "" + page);
            map.put("token", "");
            treeMap.clear();
            treeMap.putAll(map);
            tokenList = MD5Utils.md5(treeMap);
            map.put("token", tokenList);
            String params = MD5Utils.getStr(map);
            sendRequest(TAG_HOME_GOODS, Config.getUrl(ApiUtils.URL_HOME_GOODS) + params, null, NetLinkerMethod.GET);
        }
        // The footer is closed right away, whether or not a request was sent; new items appear
        // later when jsonGoods handles the response.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page before loadData makes it request page 1; loadData also empties goodsList,
        // so the grid shows only the new first page once it arrives.
        page = 1;
        loadData();
        // The header is closed straight after the request is sent, not when its response comes
        // back.
        refreshlayout.finishRefresh();
    }

}
