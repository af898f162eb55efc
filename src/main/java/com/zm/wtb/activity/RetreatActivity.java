/*
 * Lets the user choose the service type for a product return. It reads the "product_id" and
 * "is_send" extras and shows lin1 or lin2 according to is_send. A signed GET then fetches the
 * product's image, name, spec and real price; the first three are shown and all four are cached in
 * fields. Either of two rows starts RetreatMoneyActivity with those cached values and a type of 1
 * (return with refund) or 0 (refund only). A tap before the reply arrives forwards null strings.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.RetreatBeanPage;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * @Package: com.zm.wtb.activity
 * @ClassName: RetreatActivity
 * @Description: 退货
 */

public class RetreatActivity extends WtbBaseActivity {
    private String TAG_RETREAT_MONEY_PAGE="TAG_RETREAT_MONEY_PAGE"; //退货页面（退货申请页面）

    private ImageView imageView;
    private TextView txtTitle;
    private TextView txtProduct;
    private LinearLayout linear;
    private LinearLayout linearMoney;
    private LinearLayout lin1;
    private LinearLayout lin2;


    private int productId;    //商品ID
    private String strImage; //商品图片
    private String strTitle; //商品名称
    private String strValue; //商品规格
    /**
     * "0" shows lin1 only and "1" shows lin2 only. Any other value, including null, leaves both as
     * the layout set them.
     */
    private String is_send;
    /**
     * Not shown on this page; it is only forwarded as "retreatMoney".
     */
    private String strMoney; //商品钱

    @Override
    protected int getLayoutId() {
        return R.layout.act_retreat;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("选择服务类型", View.VISIBLE, UIUtil.getColor(R.color.black_1));
        imageView= (ImageView) findViewById(R.id.img_act_retreat);
        txtTitle= (TextView) findViewById(R.id.txt_title_act_retreat);
        txtProduct= (TextView) findViewById(R.id.txt_content_act_retreat);
        linear=(LinearLayout) findViewById(R.id.linear_act_retreat);
        lin1=(LinearLayout) findViewById(R.id.lin1);
        lin2=(LinearLayout) findViewById(R.id.lin2);
        linearMoney=(LinearLayout) findViewById(R.id.linear_money_act_retreat);
        // Both rows route to this activity's onClick, which branches on the view id.
        linear.setOnClickListener(this);
        linearMoney.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read in initData, after initView has found lin1 and lin2, because initEvent toggles
        // them.
        productId=getIntent().getIntExtra("product_id",0);
        is_send = getIntent().getStringExtra("is_send");
        initEvent();
        loadRetreatPage();
    }

    /*
        商品的状态
     */
    public void initEvent(){
        if ("0".equals(is_send)){
            lin2.setVisibility(View.GONE);
            lin1.setVisibility(View.VISIBLE);
        }else if ("1".equals(is_send)){
            lin1.setVisibility(View.GONE);
            lin2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The token is put as "" first, the sorted copy with that empty token is hashed, and the
     * digest then replaces it in the ordered map used for the query string.
     */
    public void loadRetreatPage(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id",""+productId);

        //put到treemap里面
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_RETREAT_MONEY_PAGE, Config.getUrl(ApiUtils.URL_USER_RETURNPAGR)+params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        // Failed requests and null bodies are ignored, leaving the cached fields null.
        if (isSuccess&&result!=null){
            if (TAG_RETREAT_MONEY_PAGE.equals(tag)){
                jsonRetreatPage(result);
            }
        }
    }

    /**
     * If "data" is missing, getData() returns null and the first getter throws. The catch logs it
     * and leaves the fields null, so later taps forward nulls.
     */
    public void jsonRetreatPage(String result){
        try {
            RetreatBeanPage retreatPage=new Gson().fromJson(result,RetreatBeanPage.class);
            strImage=retreatPage.getData().getImg();
            strTitle=retreatPage.getData().getName();
            strValue=retreatPage.getData().getValue();
            strMoney=retreatPage.getData().getReal_price();
            ImageLoader.loadImage(this,imageView,strImage,null);
            txtTitle.setText(strTitle);
            txtProduct.setText(strValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Both branches pass the same five extras and differ only in "type".
            case R.id.linear_act_retreat:
                Intent intent=new Intent(RetreatActivity.this,RetreatMoneyActivity.class);
                intent.putExtra("image",strImage);
                intent.putExtra("title",strTitle);
                intent.putExtra("value",strValue);
                intent.putExtra("product_id",productId);
                intent.putExtra("retreatMoney",strMoney);
                intent.putExtra("type",1);//退货退款
                startActivity(intent);
                break;
            case R.id.linear_money_act_retreat:
                Intent intentN=new Intent(RetreatActivity.this,RetreatMoneyActivity.class);
                intentN.putExtra("image",strImage);
                intentN.putExtra("title",strTitle);
                intentN.putExtra("value",strValue);
                intentN.putExtra("product_id",productId);
                intentN.putExtra("retreatMoney",strMoney);
                intentN.putExtra("type",0);//退款
                startActivity(intentN);
                break;
        }

    }

}
