/*
 * Checkout screen that fetches the order total and the list of payment methods, lets the user tap
 * a method, and asks the server for payment data for the chosen one. Depending on payId, that data
 * goes either to an Alipay PayTask on a worker thread or to a WeChat PayReq. Each outcome opens
 * the success or failure screen. Intent booleans pick the order kind, which decides endpoints and
 * request tags. payId, orderids, money, orderInfo and data are shared between the request,
 * response and payment steps.
 */
package com.zm.wtb.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.wtb.R;
import com.zm.wtb.activity.PayFetailActivity;
import com.zm.wtb.activity.PaySuccessActivity;
import com.zm.wtb.activity.WtbBaseActivity;
import com.zm.wtb.adapter.PayAdapter;
import com.zm.wtb.bean.PayBean;
import com.zm.wtb.bean.PayList;
import com.zm.wtb.bean.WeChatBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogIosUtils;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.pay.PayResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends WtbBaseActivity implements OnItemClickListener, IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private TextView payBtn;
    /**
     * Request tags that getResult matches to route each response to its parser.
     */
    private String TAG_FOOD_PAY_DATA = "TAG_FOOD_PAY_DATA",
                   TAG_GOOD_PAY_DATA = "TAG_GOOD_PAY_DATA";
    private String TAG_TRAIN_PAY_DATA = "TAG_TRAIN_PAY_DATA", TAG_PAY_LIST = "TAG_PAY_LIST";
    private RecyclerView ry_act_pay;
    private PayAdapter payAdapter;
    private WeChatBean.DataBean data;
    private IWXAPI api;
    /**
     * Set only by itemClick; it stays 0 until a row is tapped, and a later tap overwrites it.
     */
    private int payId;
    private List<PayList.DataBean> liPay;
    private boolean isFood, isGood, isTrain;
    private String TAG_GOOD_PAY_MONEY = "TAG_GOOD_PAY_MONEY", TAG_FOOD_PAY_MONEY = "TAG_FOOD_PAY_MONEY", TAG_TRAIN_PAY_MONEY = "TAG_TRAIN_PAY_MONEY";
    private String orderids;
    private TextView act_pay_money;
    /**
     * Filled by jsonPay and passed to both result screens; it is 0.0 if the total never arrived.
     */
    private double money;
    private DialogIosUtils dialogIosUtils;
    /**
     * Equals 0; it marks the Alipay result message handled by mHandler.
     */
    private final int SDK_PAY_FLAG = 0x000;
    /**
     * Written on the main thread in jsonZhi before the pay thread starts, then read by
     * payRunnable.
     */
    private String orderInfo = "";


    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("确认订单", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        payBtn = findViewById(R.id.act_pay_btn);
        act_pay_money = findViewById(R.id.act_pay_money);
        ry_act_pay = findViewById(R.id.ry_act_pay);
        // Runs after the findViewById calls because it uses the views they return.
        initListener();
    }

    public void initListener() {
        ry_act_pay.setLayoutManager(new LinearLayoutManager(this));
        ry_act_pay.setHasFixedSize(true);
        payBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // initEvent must run first, because loadMoney reads the order flags and orderids it sets;
        // with no flag set, loadMoney sends nothing.
        initEvent();
        loadMoney();
        loadData();
    }

    public void initEvent() {
        isFood = getIntent().getBooleanExtra("isFood", false);
        isGood = getIntent().getBooleanExtra("isGood", false);
        isTrain = getIntent().getBooleanExtra("isTrain", false);
        orderids = getIntent().getStringExtra("orderids");
//        微信支付相关
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Passing the launch intent lets a WeChat response delivered with it reach onResp.
        api.handleIntent(getIntent(), this);
        liPay = new ArrayList<>();
        // The activity itself is the item click listener, so taps land in itemClick.
        payAdapter = new PayAdapter(this, liPay, this);
        ry_act_pay.setAdapter(payAdapter);
        dialogIosUtils = new DialogIosUtils();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as the extras copy in
        // goNextFeat, see the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled; errCode 0 opens the success screen, and any other code
        // opens the failure screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                goNextSuc();
            } else {
                goNextFeat();
            }
        }
    }

    public void goNextSuc() {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("orderids", orderids);
        intent.putExtra("money", money);
        startActivity(intent);
        // Finishing removes this screen from the back stack once a result screen is shown.
        finish();
    }

    public void goNextFeat() {
        Intent intent = new Intent(this, PayFetailActivity.class);
        // The kind of order goes with it, for "again".
        intent.putExtras(getIntent());
        // putExtras copied every current extra first, so these two puts override any same-named
        // keys it brought.
        intent.putExtra("orderids", orderids);
        intent.putExtra("money", money);
        startActivity(intent);
        finish();
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        payId = liPay.get(pos).getId();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_pay_btn:
                // Sends whatever payId holds, including 0 when no method was tapped.
                loadPay(payId);
                break;
        }
    }

    public void loadMoney() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // The empty token is put in early so the key keeps its place in the LinkedHashMap; the
        // later put replaces only its value.
        map.put("token", "");
        map.put("orderids", orderids);
        map.put("uid", SpUtils.getIntConfig("uid", 0) +"");
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The TreeMap sorts keys, so the digest sees them as orderids, time, token, uid whatever
        // order they were inserted in.
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // Food takes precedence over goods, and goods over train, if more than one flag is set.
        if (isFood) {
            sendRequest(TAG_FOOD_PAY_MONEY, Config.getUrl(ApiUtils.URL_FOOD_ORDERPAY), map, NetLinkerMethod.POST);
        } else if (isGood) {
            sendRequest(TAG_GOOD_PAY_MONEY, Config.getUrl(ApiUtils.URL_GOOD_ORDERPAY), map, NetLinkerMethod.POST);
        } else if (isTrain) {
            sendRequest(TAG_TRAIN_PAY_MONEY, Config.getUrl(ApiUtils.URL_TRAIN_PAY), map, NetLinkerMethod.POST);
        }
    }

    public void loadPay(int id) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("orderids", orderids);
        map.put("uid", SpUtils.getIntConfig("uid", 0) +"");
        // With payid added, the sorted keys become orderids, payid, time, token, uid.
        map.put("payid", id + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        if (isFood) {
            // Food and goods use the same endpoint; only the tag tells their responses apart.
            sendRequest(TAG_FOOD_PAY_DATA, Config.getUrl(ApiUtils.URL_ORDER_ORDERPAY), map, NetLinkerMethod.POST);
        } else if (isGood) {
            sendRequest(TAG_GOOD_PAY_DATA, Config.getUrl(ApiUtils.URL_ORDER_ORDERPAY), map, NetLinkerMethod.POST);
        } else if (isTrain) {
            // Train orders reuse the same endpoint as the train total request, under a different
            // tag.
            sendRequest(TAG_TRAIN_PAY_DATA, Config.getUrl(ApiUtils.URL_TRAIN_PAY), map, NetLinkerMethod.POST);
        }
    }

    public void loadData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // The signed map is turned into a string by MD5Utils.getStr and appended to the list URL,
        // and the request is sent as a GET with no body.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_PAY_LIST, Config.getUrl(ApiUtils.URL_PAY_LIST) + params,null,NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuc, String requestId, String result) {
        super.getResult(isSuc, requestId, result);
        // Failed calls and null bodies get no handling here beyond the superclass call.
        if (isSuc) {
            if (result != null) {
                if (requestId.equals(TAG_FOOD_PAY_MONEY)) {
                    jsonPay(result);
                } else if (requestId.equals(TAG_GOOD_PAY_MONEY)) {
                    jsonPay(result);
                } else if (requestId.equals(TAG_TRAIN_PAY_MONEY)) {
                    jsonPay(result);
                } else if (requestId.equals(TAG_GOOD_PAY_DATA)) {
                    jsonOrder(result);
                } else if (TAG_FOOD_PAY_DATA.equals(requestId)) {
                    jsonOrder(result);
                } else if (TAG_TRAIN_PAY_DATA.equals(requestId)) {
                    jsonOrder(result);
                } else if (TAG_PAY_LIST.equals(requestId)) {
                    jsonList(result);
                }
            }
        }
    }

    /**
     * Shows and stores the total; on a parse error, money keeps its previous value.
     */
    public void jsonPay(String result){
        try {
            PayBean payBean = new Gson().fromJson(result, PayBean.class);
            act_pay_money.setText("   ¥ " + payBean.getData().getTotal_price());
            money = payBean.getData().getTotal_price();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonList(String result){
        try {
            PayList payList = new Gson().fromJson(result, PayList.class);
            // addAll appends, so a second response would list the methods twice; loadData is
            // called once, from initData.
            liPay.addAll(payList.getData());
            payAdapter.refreshData(liPay);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void jsonOrder(String result){
        try {
            // payId 17 takes the Alipay path and 18 the WeChat path; any other id does nothing.
            if (payId == 17){
                jsonZhi(result);
            } else if (payId == 18){
                jsonWeChat(result);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public void jsonZhi(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws if a key is missing, which skips the toast and the payment thread.
            String data = jsonObject.getString("data");
            String msg = jsonObject.getString("msg");
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            orderInfo = data;
            if (orderInfo != null){
                // payV2 waits for the payment to finish, so it runs on a separate thread and its
                // result comes back through mHandler.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                Toast.makeText(this, "请重新申请", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsonWeChat(String result){
        // Parse errors here are caught by the try in jsonOrder.
        WeChatBean weChatBean = new Gson().fromJson(result, WeChatBean.class);
        data = weChatBean.getData();
        regexToWe();
    }

    public void regexToWe() {
        // Without prepay data no request is sent, and the user is asked to choose again.
        if (data == null) {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        // Every field except appId is copied from the server response, including the signature.
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        // The payment result comes back later through onResp.
        api.sendReq(request);
    }

    private Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(WXPayEntryActivity.this);
            // 调用支付接口，获取支付结果
            Map<String,String> result = alipay.payV2(orderInfo, true);
            // The result map rides in obj, tagged with SDK_PAY_FLAG so handleMessage can recognise
            // it.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The Handler is created with the activity, on the main thread, so handleMessage runs
            // there and can start activities.
            mHandler.sendMessage(msg);
        }
    };

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast matches the map that payRunnable put in obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("Pay", "Pay:" + resultInfo);
                    // The status string alone picks the next screen below.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        goNextSuc();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        goNextFeat();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
