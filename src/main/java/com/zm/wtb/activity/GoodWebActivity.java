/*
 * Shows a points activity page in a WebView and lets the user share it. initData reads the page
 * address and activity id from the launching intent, loads the page and requests share details
 * under TAG_GOODWEB_URL. getResult routes that reply to jsonUrl, which fills the three share
 * fields. The title-bar share icon and page links containing "points_share" both call shareWeb.
 * Links containing "specialactivity" open the goods detail screen instead.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.GoodWebBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.share.ShareUtils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class GoodWebActivity extends WtbBaseActivity {

    private WebView webView;
    private String url;
    /**
     * Request tag given to sendRequest and matched against requestId in getResult, so only the
     * share-info reply reaches jsonUrl.
     */
    private String TAG_GOODWEB_URL = "TAG_GOODWEB_URL";
    private String shareUrl;
    private String shareImage;
    private String shareTitle;
    /**
     * Sent as "actid" in the share-info request; 0 when the intent carries no act_id extra.
     */
    private int act_id;

    @Override
    protected int getLayoutId() {
        return R.layout.act_good_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("集点免费得",View.VISIBLE, UIUtil.getColor(R.color.black));
        setRightImageRes(R.mipmap.ic_share);

        webView = (WebView) findViewById(R.id.web_act_good);

    }

    @Override
    protected void initData() {
        super.initData();
        url = getIntent().getStringExtra("pointWebUrl");
        act_id = getIntent().getIntExtra("act_id",0);
        setWebView();
        loadShare();
    }

    @Override
    protected void rightImageClick() {
        super.rightImageClick();
        shareWeb();
    }



    public void setWebView() {

        webView.loadUrl(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name "android", registered only from
            // API 17 up.
            webView.addJavascriptInterface(this, "android");
        }
        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every link keeps the WebView from navigating by itself, so a link
            // matching neither pattern does nothing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {



                try {
                    if (url.contains("points_share")) {
                          shareWeb();
                    }else if(url.contains("specialactivity")){

                        // the goods id is the last path segment before the extension
                        Intent intent = new Intent(GoodWebActivity.this, DetailsGoodsActivity.class);
                        // Example: for .../specialactivity/123.html, start points past the last
                        // '/' and last at the final '.', so the substring is "123" and goodsId is
                        // 123. A non-numeric segment, or no '.' after the last '/', throws and the
                        // catch below drops the tap.
                        int start = url.lastIndexOf("/")+1;
                        int last = url.lastIndexOf(".");
                        int point =Integer.valueOf( url.substring(start,last));
                        intent.putExtra("goodsId",point);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

    }

    public void shareWeb() {
        // The three fields stay null until jsonUrl succeeds, so a share tap before the reply
        // arrives, or after a failed one, is ignored.
        if (shareUrl != null && shareImage != null && shareTitle != null) {

            // shareTitle is passed for two of the arguments.
            ShareUtils.shareWeb(this, shareUrl, shareTitle, shareTitle, shareImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    public void loadShare() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // The empty token holds the key's place in the LinkedHashMap's insertion order; the later
        // put replaces only the value, so the query string keeps time, token, actid in that order.
        map.put("token", "");
        map.put("actid", act_id+"");

        // The key-sorted copy (actid, time, token), taken while token is still empty, is what
        // MD5Utils.md5 signs.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);

        sendRequest(TAG_GOODWEB_URL, Config.getUrl(ApiUtils.URL_POINT_SHAREURL) + params, null, NetLinkerMethod.GET);
    }
    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success) {
            if (response != null) {
                if (TAG_GOODWEB_URL.equals(requestId)) {
                    jsonUrl(response);
                }
            }
        }
    }
    /**
     * Reads data.url, data.img and data.title from the reply; a missing data object throws and is
     * caught, leaving the share fields unchanged.
     */
    public void jsonUrl(String reponse){
        try{
            Gson gson = new Gson();
            GoodWebBean goodWebBean = gson.fromJson(reponse, GoodWebBean.class);
            shareUrl = goodWebBean.getData().getUrl();
            shareImage = goodWebBean.getData().getImg();
            shareTitle = goodWebBean.getData().getTitle();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
