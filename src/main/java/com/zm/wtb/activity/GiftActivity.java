/*
 * Shows a daily gift screen made of a banner image, a horizontal strip of promotions and a paged
 * grid of gifts for the selected promotion. Loading is chained: initEvent requests the banner and
 * the promotion list. When the list arrives, jsonGive focuses the first promotion and requests its
 * first gift page, and each gift reply is appended to the grid. page, isHasMore and promotion_id
 * are shared by the loaders and by the refresh, load-more and click handlers. Every request is
 * signed the same way, and getResult dispatches each reply by its tag.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zm.wtb.R;
import com.zm.wtb.adapter.SaleGiftAdapter;
import com.zm.wtb.adapter.SaleGiveAdapter;
import com.zm.wtb.bean.GiftBanner;
import com.zm.wtb.bean.SaleGift;
import com.zm.wtb.bean.SaleGiveGift;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.HorizontalListView;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * One onItemClick serves both the promotion strip and the gift grid, telling them apart by the
 * adapter view's id.
 */
public class GiftActivity extends WtbBaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener,OnLoadmoreListener {

    private ImageView imgPocket, imgGift;
    private HorizontalListView lvTitle;
    private MyGridView gdActGift;
    private String TAG_SALE_GIFT = "TAG_SALE_GIFT";
    private String TAG_SALE_GIVE = "TAG_SALE_GIVE";
    private String TAG_SALE_BANNER = "TAG_SALE_BANNER";
    private SaleGiveAdapter giveAdapter;
    private SaleGiftAdapter giftAdapter;
    private int uid;
    private SmartRefreshLayout xrefreshview;
    /**
     * The next gift page to request. It starts at 1 and is advanced only when a full page arrives.
     */
    private int page = 1;
    private List<SaleGift.DataBean> liGift = new ArrayList<>();
    private List<SaleGiveGift.DataBean> liGive = new ArrayList<>();
    /**
     * Set by each gift reply and read by onLoadmore to decide whether to request again.
     */
    private boolean isHasMore = false;
    /**
     * The id of the focused promotion, sent with every gift request. It is set from the strip in
     * jsonGive and onItemClick.
     */
    private int promotion_id;

    @Override
    protected int getLayoutId() {
        return R.layout.act_gift;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("天天送礼", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        gdActGift = (MyGridView) findViewById(R.id.gd_act_gift);
        lvTitle = (HorizontalListView) findViewById(R.id.lv_title_act_gift);
        imgPocket = (ImageView) findViewById(R.id.act_gift_pocket);
        imgGift = (ImageView)findViewById(R.id.img_act_gift);
        xrefreshview = (SmartRefreshLayout)findViewById(R.id.refresh_act_gift);
        initListener();
    }

    public void initListener() {
        lvTitle.setOnItemClickListener(this);
        gdActGift.setOnItemClickListener(this);
        imgPocket.setOnClickListener(this);

        //下拉刷新、加载更多
        xrefreshview.setRefreshHeader(new ClassicsHeader(this));
        xrefreshview.setOnRefreshListener(this);                //刷新监听
        xrefreshview.setOnLoadmoreListener(this);               //加载监听
        xrefreshview.setRefreshFooter(new ClassicsFooter(this));//添加默认的Footer


    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
    }

    public void initEvent() {
        // Falls back to 0 when no uid has been saved.
        uid = SpUtils.getIntConfig("uid", 0);
        giftAdapter = new SaleGiftAdapter(this, liGift);
        giveAdapter = new SaleGiveAdapter(this, liGive);

        gdActGift.setAdapter(giftAdapter);
        lvTitle.setAdapter(giveAdapter);

        // The banner and promotion requests are independent. The gift request is not sent here; it
        // waits for the promotion reply.
        loadBanner();

        loadSale();
    }

    public void loadBanner() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("type", "5");

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SALE_BANNER, Config.getUrl(ApiUtils.URL_ACTIV_BANNER) + params, null, NetLinkerMethod.GET);
    }

    public void loadSale() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SALE_GIVE, Config.getUrl(ApiUtils.URL_HOME_SALEGIVE) + params, null, NetLinkerMethod.GET);
    }

    public void loadGift() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        // The page size of 10 matches the full-page threshold checked in jsonGift.
        map.put("num", "10");
        map.put("page", "" + page);
        map.put("uid", "" + uid);
        map.put("promotion_id", "" + promotion_id);

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_SALE_GIFT, Config.getUrl(ApiUtils.URL_SALE_GIVE) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success && response != null) {
            if (TAG_SALE_GIFT.equals(requestId)) {
                jsonGift(response);
            } else if (TAG_SALE_GIVE.equals(requestId)) {
                jsonGive(response);
            }else if(TAG_SALE_BANNER.equals(requestId)){
                jsonBanner(response);
            }
        }
    }


    public void jsonGift(String response) {
        try {
            SaleGift sale = new Gson().fromJson(response, SaleGift.class);
            // A full page of ten gifts advances page and enables load-more.
            if (sale.getData().size() >= 10) {
                page++;
                isHasMore = true;
            } else {
                isHasMore = false;
            }
            // Replies are appended, so pages accumulate. For example, a first reply of 10 sets
            // page 2 and enables more; a second reply of 4 leaves page at 2 and disables more, and
            // the grid shows 14 gifts.
            liGift.addAll(sale.getData());
            giftAdapter.refreshView(liGift);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonBanner(String response){
        try{
            GiftBanner sale = new Gson().fromJson(response, GiftBanner.class);
            // Only the first banner entry is shown. An empty data list throws here and is only
            // printed.
            ImageLoader.loadImage(this, imgGift, sale.getData().get(0).getImg_url(), null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonGive(String response) {
        try {
            SaleGiveGift sale = new Gson().fromJson(response, SaleGiveGift.class);

            // Appends to whatever is in liGive, which onRefresh clears beforehand.
            liGive.addAll(sale.getData());
            giveAdapter.refreshView(liGive);

            // The first promotion is focused and its gifts are requested. If the list is empty,
            // get(0) throws, the exception is printed, and no gift request is sent.
            giveAdapter.focuse(0);
            promotion_id = liGive.get(0).getId();
            loadGift();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adaptew, View view, int i, long l) {
        switch (adaptew.getId()) {
            case R.id.lv_title_act_gift:
                // Switching promotion clears the gifts and pages them from the start.
                liGift.clear();
                page = 1;
                giveAdapter.focuse(i);
                // The clicked strip position indexes liGive, so the strip and the list must stay
                // in the same order.
                promotion_id = liGive.get(i).getId();
                loadGift();
                break;
            case R.id.gd_act_gift:
                Intent intent = new Intent(this, DetailsGiftActivity.class);
                // The grid position indexes liGift directly. giftType 1 is passed along with the
                // goods and promotion ids.
                intent.putExtra("goodsId",liGift.get(i).getGoods_id());
                intent.putExtra("promotion_id",liGift.get(i).getPromotion_id());
                intent.putExtra("giftType",1);
                startActivity(intent);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_gift_pocket:
                Intent intent = new Intent(this, ShoppingGiftActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // finishLoadmore below runs right after the request is issued, without waiting for the
        // reply. With no more pages, only a toast is shown.
        if (isHasMore) {
            loadGift();
        } else {
            Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // page returns to 1 before the promotion list is requested, so the gifts page from the
        // start.
        page=1;
        loadBanner();
        loadSale();
        // Clearing both lists and refreshing the adapters empties the screen until the new replies
        // arrive. jsonGive then refills the strip and requests the first gift page again.
        liGift.clear();
        liGive.clear();
        giftAdapter.refreshView(liGift);
        giveAdapter.refreshView(liGive);

        // The refresh indicator is closed immediately rather than when the replies arrive.
        refreshlayout.finishRefresh();
    }
}
