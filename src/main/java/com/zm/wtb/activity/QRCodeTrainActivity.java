/*
 * Shows a course's QR code. initView reads "trainId", then initData sends one signed GET.
 * getResult hands the reply with this tag to jsonQRCode, which loads the "data" image into the
 * ImageView only when "code" is "200".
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
 * @ClassName: QRCodeTrainActivity
 * @Description: 二维码(课程)
 */
public class QRCodeTrainActivity extends WtbBaseActivity {
    /**
     * getResult compares incoming tags against this value to pick this activity's reply.
     */
    private String TAG_TRAIN_QRCODE = "TAG_FOOD_QRCODE"; //课程的二维码

    private ImageView actQRCode;
    private int trainId;
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Field-level maps persist between calls. Each loadTrain resets token to "" before copying, so
     * the hash never includes an old digest.
     */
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
        // Read during initView so it is set before initData issues the request; 0 if the extra is
        // missing.
        trainId=getIntent().getIntExtra("trainId", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        loadTrain();
    }

    /**
     * Signed like the other requests: the token is put empty first, a sorted copy is hashed, then
     * the digest replaces it.
     */
    public void loadTrain(){
        map.put("time",getCurTime());
        map.put("token","");
        map.put("id",""+trainId);
        treeMap.putAll(map);
        String token=MD5Utils.md5(treeMap);
        map.put("token",token);
        String params = MD5Utils.getStr(map);
        // GET with no body; the signed parameters are appended directly to the URL.
        sendRequest(TAG_TRAIN_QRCODE, Config.getUrl(ApiUtils.URL_TRAIN_ORDERCODE) + params, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        if (isSuccess && result != null) {
            if (TAG_TRAIN_QRCODE.equals(tag)) {
                jsonQRCode(result);
            }
        }
    }

    public void jsonQRCode(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            // getString throws JSONException for an absent key, so a reply without "data" goes
            // straight to the catch and the image stays blank.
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
