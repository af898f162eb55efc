/*
 * Pays for the orders passed in the orderids extra. initData reads the order kind, then sends one
 * signed request for the total price, which is shown and kept in money, and one for the list of
 * payment methods. Tapping a method stores its id in payId and requests payment data for it, and
 * getResult routes every reply by its tag. The pay button then acts on payId: 17 runs the Alipay
 * PayTask on a worker thread and reports back through mHandler, which opens the success or failure
 * screen, while 18 sends a WeChat PayReq built from the stored reply.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.mob.paysdk.PayOrder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.wtb.R;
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

public class PayActivity extends WtbBaseActivity implements OnItemClickListener , IWXAPIEventHandler{


    private RecyclerView ry_act_pay ;
    private PayAdapter payAdapter;
    /**
     * Payment methods from the list reply; itemClick indexes it by the position of the tapped row.
     */
    private List<PayList.DataBean> liPay ;
    private TextView payBtn ;
    private TextView act_pay_money ;
    private String TAG_PAY_LIST = "TAG_PAY_LIST" ;
    private String TAG_GOOD_PAY_DATA = "TAG_GOOD_PAY_DATA" ;
    private String TAG_FOOD_PAY_DATA = "TAG_FOOD_PAY_DATA" ;
    private String TAG_TRAIN_PAY_DATA = "TAG_TRAIN_PAY_DATA" ;
    private String TAG_FOOD_ORDERPAY = "TAG_FOOD_ORDERPAY" ;
    private String TAG_ORDER_PAY = "TAG_ORDER_PAY" ;
    private String TAG_GOOD_PAY = "TAG_GOOD_PAY" ;
    private String TAG_FOOD_PAY = "TAG_FOOD_PAY" ;
    private String TAG_TRAIN_PAY = "TAG_TRAIN_PAY" ;
    private String TAG_TRAIN_ORDERPAY = "TAG_TRAIN_ORDERPAY" ;
    /**
     * Order kind from the launching intent. If more than one flag is true, food wins over goods
     * and goods over train; if none is true, loadMoney and loadPay send nothing.
     */
    private boolean isFood ;
    private boolean isGood ;
    private boolean isTrain ;
    private String orderids ;
    private CheckBox act_pay_pay ;
    /**
     * The data field of the payment-data reply for payId 17, passed unchanged to PayTask.payV2;
     * while it is null, the pay button only shows a toast.
     */
    private String orderInfo ;
    private DialogIosUtils dialogIosUtils ;
    /**
     * Total price from the price reply, forwarded to the success or failure screen; it stays 0
     * until that reply is parsed.
     */
    private double money ;

    private LinkedHashMap<String,String> map = new LinkedHashMap<>() ;
    /**
     * Id of the chosen payment method. It is 0 until a row is tapped, and the pay button does
     * nothing for any value other than 17 or 18.
     */
    private int payId ;
    private PayOrder order ;
    /**
     * WeChat payment fields from the reply for payId 18; regexToWe refuses to send while this is
     * null.
     */
    private WeChatBean.DataBean data ;
    private IWXAPI api ;

    /**
     * The what value that marks a message from payRunnable to mHandler.
     */
    private final int SDK_PAY_FLAG = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("确认订单", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        payBtn = (TextView) findViewById(R.id.act_pay_btn);
        act_pay_money = (TextView) findViewById(R.id.act_pay_money);
        ry_act_pay = (RecyclerView) findViewById(R.id.ry_act_pay);
        ry_act_pay.setLayoutManager(new LinearLayoutManager(this));
        ry_act_pay.setHasFixedSize(true);
        payBtn.setOnClickListener(this);
        initEvent();
    }

    public void initEvent() {

        // The app id registered here is the same one regexToWe puts into every PayReq;
        // handleIntent hands the launching intent to the WeChat API, which reports back to onReq
        // and onResp on this activity.
        api = WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(),this);

        // The list is created here and handed to the adapter, so jsonList appends into the list
        // the adapter shows.
        liPay = new ArrayList<>() ;
        payAdapter  = new PayAdapter(this,liPay,this);
        ry_act_pay.setAdapter(payAdapter);
        dialogIosUtils = new DialogIosUtils() ;
        }
    @Override
    protected void initData() {
        super.initData();
        isFood = getIntent().getBooleanExtra("isFood",false) ;
        isGood = getIntent().getBooleanExtra("isGood",false) ;
        isTrain = getIntent().getBooleanExtra("isTrain",false) ;
        orderids = getIntent().getStringExtra("orderids") ;
        // Both requests are sent at once, and getResult matches each reply to its own tag.
        loadMoney();

        loadData();
    }

    public void loadMoney() {
        // Signing in each request method: an empty token entry is included, the key-sorted TreeMap
        // copy (here orderids, time, token, uid) is hashed by MD5Utils.md5, and the hash then
        // replaces the token entry.
        LinkedHashMap<String ,String > map = new LinkedHashMap<>() ;
        map.put("time",getCurTime()) ;
        map.put("token","") ;
        map.put("orderids",orderids) ;
        map.put("uid",SpUtils.getIntConfig("uid",0)+"") ;
        TreeMap<String,String> treeMap = new TreeMap<>() ;
        treeMap.putAll(map) ;
        String token = MD5Utils.md5(treeMap) ;
        map.put("token",token) ;
        // The price request goes as a POST body to the endpoint for the order kind:
        // URL_FOOD_ORDERPAY, URL_GOOD_ORDERPAY or URL_TRAIN_PAY.
        if(isFood) {
            sendRequest(TAG_FOOD_PAY,Config.getUrl(ApiUtils.URL_FOOD_ORDERPAY),map,NetLinkerMethod.POST);
        } else  if(isGood) {
            sendRequest(TAG_GOOD_PAY,Config.getUrl(ApiUtils.URL_GOOD_ORDERPAY),map,NetLinkerMethod.POST);
        }
        else  if(isTrain) {
            sendRequest(TAG_TRAIN_PAY,Config.getUrl(ApiUtils.URL_TRAIN_PAY),map,NetLinkerMethod.POST);
        }
    }

    public void loadPay(int id) {
        LinkedHashMap<String ,String > map = new LinkedHashMap<>() ;
        map.put("time",getCurTime()) ;
        map.put("token","") ;
        map.put("orderids",orderids) ;
        map.put("uid",SpUtils.getIntConfig("uid",0)+"") ;
        // payid is added before signing, so it is part of the hash; the sorted keys become
        // orderids, payid, time, token, uid.
        map.put("payid",id+"") ;
        TreeMap<String,String> treeMap = new TreeMap<>() ;
        treeMap.putAll(map) ;
        String token = MD5Utils.md5(treeMap) ;
        map.put("token",token) ;
        // Food and goods orders share URL_ORDER_ORDERPAY and differ only in tag. Train orders
        // reuse URL_TRAIN_PAY from loadMoney under a different tag, so the reply goes to jsonOrder
        // instead of jsonPay.
        if(isFood) {
            sendRequest(TAG_FOOD_PAY_DATA,Config.getUrl(ApiUtils.URL_ORDER_ORDERPAY),map,NetLinkerMethod.POST);
        } else  if(isGood) {
            sendRequest(TAG_GOOD_PAY_DATA,Config.getUrl(ApiUtils.URL_ORDER_ORDERPAY),map,NetLinkerMethod.POST);
        }
        else  if(isTrain) {
            sendRequest(TAG_TRAIN_PAY_DATA,Config.getUrl(ApiUtils.URL_TRAIN_PAY),map,NetLinkerMethod.POST);
        }
    }

    public void loadData() {
        LinkedHashMap<String ,String> map = new LinkedHashMap<>() ;
        map.put("time",getCurTime()) ;
        map.put("token","") ;
        TreeMap<String,String> treeMap = new TreeMap<>() ;
        treeMap.putAll(map) ;
        String token = MD5Utils.md5(treeMap) ;
        map.put("token",token) ;
        // Only time and the signed token are sent, as a query string on the URL with no body.
        String params = MD5Utils.getStr(map) ;
        sendRequest(TAG_PAY_LIST,Config.getUrl(ApiUtils.URL_PAY_LIST)+params,null,NetLinkerMethod.GET);
    }

    @Override
    protected void leftImageClick() {
        super.leftImageClick();
        isShow = false ;
        showDialog();
    }

    @Override
    public void getResult(boolean isSuccess, String requestId, String result) {
        super.getResult(isSuccess, requestId, result);
        // The three price tags go to jsonPay, the three payment-data tags to jsonOrder and the
        // list tag to jsonList; replies with any other tag are ignored.
        if (isSuccess && result != null) {
            if(requestId.equals(TAG_FOOD_PAY)){
                jsonPay(result);
            } else  if (requestId.equals(TAG_GOOD_PAY)) {
                jsonPay(result);
            } else if (requestId.equals(TAG_TRAIN_PAY)) {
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

    public void jsonList(String result) {
        try {
            PayList payList = new Gson().fromJson(result,PayList.class) ;
            // Entries are appended rather than replaced, then the adapter is refreshed with the
            // same list.
            liPay.addAll(payList.getData());
            payAdapter.refreshData(liPay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonOrder(String result) {
        try {
            // The branch uses payId as it is when the reply arrives, which is the id last set by
            // itemClick; a reply that arrives while payId is anything else is dropped.
            if(payId == 17) {
                jsonZhi(result);
            } else if (payId == 18){
                jsonWeChat(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getString throws if data or msg is missing, and orderInfo then keeps its earlier value;
     * otherwise msg is shown as a toast and data becomes orderInfo.
     */
    public void jsonZhi(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result) ;
            String data = jsonObject.getString("data") ;
            String msg = jsonObject.getString("msg") ;
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            orderInfo = data ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply Gson cannot parse throws into the catch in jsonOrder and leaves data unchanged; a
     * reply without a data field sets data to null.
     */
    public void jsonWeChat(String result) {
        WeChatBean weChatBean = new Gson().fromJson(result,WeChatBean.class) ;
        data = weChatBean.getData();
    }

    public void regexToWe() {

        if(data == null) {
            Toast.makeText(this,"请重新选择",Toast.LENGTH_SHORT).show();
            return;
        }
        // Every PayReq field except the app id is copied from the stored reply.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = data.getPartnerid();
        request.prepayId= data.getPrepayid();
        request.packageValue = data.getPackageX();
        request.nonceStr= data.getNoncestr();
        request.timeStamp= data.getTimestamp();
        request.sign= data.getSign();
        api.sendReq(request);
    }

    public void jsonPay(String result) {
        try {
            PayBean payBean = new Gson().fromJson(result,PayBean.class) ;
            act_pay_money.setText("   ¥ "+payBean.getData().getTotal_price());
            money = payBean.getData().getTotal_price() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int pos) {
        // A tap both records the method and requests its payment data, so the pay button has
        // something to send only after that reply has been parsed.
        payId = liPay.get(pos).getId();
        loadPay(payId);
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may start activities and finish this one after payRunnable posts from its worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.i("Pay","Pay:"+resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("orderids", orderids);
                        intent.putExtra("money", money);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(PayActivity.this, PayFetailActivity.class);
                        // The failure screen receives every extra of the current intent, including
                        // the order kind flags, in addition to orderids and money.
                        intent.putExtras(getIntent());
                        intent.putExtra("orderids", orderids);
                        intent.putExtra("money", money);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(PayActivity.this);
            // payV2 returns its result map directly; it runs on the thread started in onClick, and
            // the map travels to mHandler as msg.obj.
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_pay_btn:
                // Each press while orderInfo is set starts a new thread that runs payRunnable
                // once.
                if(payId == 17) {
                    if (orderInfo != null) {
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(this, "请重新申请", Toast.LENGTH_SHORT).show();
                    }
                } else if (payId == 18) {
                    regexToWe();
                }
                break;
        }
    }

    public void showDialog() {
        // This screen is finished only through the callback passed here.
        dialogIosUtils.showDialog(this, "订单还没完成，真的要离开", "不要拦我", "点错了", new DialogIosUtils.DialogCallBack() {
            @Override
            public void exectEvent() {
                PayActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the dialog is shown and true is returned instead of letting the base
        // class handle the key; other keys go to the base handler.
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            isBack = true ;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this new intent, including the extras copied
        // for the failure screen; handleIntent then passes it to the WeChat API.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    /**
     * Both WeChat callbacks read the type and discard it, so no screen change follows from them.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        baseResp.getType();
    }
}
