/*
 * Shows a food item's QR code. initView reads "foodId", then initData sends one signed GET.
 * getResult passes the matching reply to jsonQRCode, which loads the returned "data" image into
 * the ImageView when the code is "200".
 */
package com.zm.wtb.activity;

import android.view.View;
import android.widget.ImageView;

import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: com.zm.wtb.activity
 * @ClassName: QRCodeFoodActivity
 * @Description: 二维码(美食)
 */
public class QRCodeFoodActivity extends WtbBaseActivity {
    private String TAG_FOOD_QRCODE = "TAG_FOOD_QRCODE"; //美食的二维码

    private ImageView actQRCode;
    private int foodId;
    /**
     * Kept as fields, so a repeat call of loadFood overwrites the same keys. Because token is
     * reset to "" before putAll, every call hashes the same key set.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_qrcode;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("二维码", View.VISIBLE, UIUtil.getColor(R.color.black));
        actQRCode = (ImageView) findViewById(R.id.act_qrCode);
        // Read in initView, which runs before initData calls loadFood; 0 when the extra is absent.
        foodId=getIntent().getIntExtra("foodId", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        loadFood();
    }

    /**
     * Signed like the other requests: the token is put empty first, a sorted copy is hashed, then
     * the digest replaces it.
     */
    public void loadFood(){
        map.put("time",getCurTime());
        map.put("token","");
        map.put("id",""+foodId);
        treeMap.putAll(map);
        String token=MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        // This overload takes no body argument; everything travels in the query string.
        sendRequest(TAG_FOOD_QRCODE, Config.getUrl(ApiUtils.URL_FOOD_ORDERCODE) + params, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        if (isSuccess && result != null) {
            if (TAG_FOOD_QRCODE.equals(tag)) {
                jsonQRCode(result);
            }
        }
    }

    public void jsonQRCode(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            // Both keys are read before the code check, so a reply lacking "data" throws and is
            // only logged, even when its code is not "200".
            String strPic=jsonObject.getString("data");
            String code=jsonObject.getString("code");
            if ("200".equals(code))  {
                if (strPic != null) {
                    ImageLoader.loadImage(this, actQRCode, strPic, null);
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
