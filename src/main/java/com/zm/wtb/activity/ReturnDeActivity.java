/*
 * Shows the detail of one after-sale return record and lets the user act on it. initData reads the
 * record id and status from the Intent, sets the title and visible buttons from the status, and
 * binds the adapter. It then sends a signed GET whose reply reaches getResult, and jsonDetails
 * uses it to fill the text views and the list. The delete button sends a signed POST handled by
 * jsonChange, which closes the screen on success. The pay button opens either the return-address
 * screen or the refund screen from the loaded record.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.ReturnDeAdapter;
import com.zm.wtb.bean.ReturnDe;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 退款退货详情
 */
public class ReturnDeActivity extends WtbBaseActivity implements OnItemClickListener{
    /**
     * Return record id from the returnId extra (0 when absent), sent as id in both requests and
     * passed on to the next screens.
     */
    private int orderId;
    /**
     * User id read from preferences in initEvent; loadChange sends it, while loadData reads the
     * preference again itself.
     */
    private int inUid;
    private String strAddress;
    private ListView expandableListView;
    private ScrollView scrollView;
    private ReturnDeAdapter  orderDetailAdapter;
    private String token;
    private TextView mTxtTitleStatus;
    private TextView act_order_no;
    private TextView act_order_details_logistal;
    private TextView txtAllReturnMoney;
    private TextView txtReason;
    private TextView txtMoney;
    private TextView txtContent;
    private TextView txtPhoneBottom;
    private TextView payBtn;
    private TextView deleteBtn;
    /**
     * Record from the last successful detail response; null until then, and while it is null and
     * the list is empty the pay button starts no screen.
     */
    private ReturnDe.DataBean dataBean;
    private TextView txtAllMoney;
    private TextView txtCount;
    private TextView txtAddress;
    /**
     * Status code from the isSend extra; isSend(int) maps it to the title and buttons, and onClick
     * checks it for 5.
     */
    private int isSend;
    /**
     * Task tags passed to sendRequest and compared again in getResult to route each reply to its
     * parser.
     */
    private String TAG_RETURN_DELETE  = "TAG_RETURN_DELETE";
    private String TAG_RETURN_DETAILS = "TAG_RETURN_DETAILS";
    /**
     * Backing list shared with the adapter; jsonDetails appends to it and onClick reads its first
     * entry.
     */
    private List<ReturnDe.DataBean> OrderDetailList= new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.act_return_de;
    }

    @Override
    protected void initView() {
        initHead(this);
        setBackground(UIUtil.getColor(R.color.color_red));
        setLeftImageRes(R.mipmap.ic_back_white);
        setTitle("售后详情", View.VISIBLE, UIUtil.getColor(R.color.color_white));
        expandableListView = (ListView) findViewById(R.id.act_order_details_expand);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        act_order_no = (TextView) findViewById(R.id.act_order_no);
        act_order_details_logistal = (TextView) findViewById(R.id.act_order_details_logistal);
        txtAllReturnMoney = (TextView) findViewById(R.id.txt_money_act_return_de);
        txtReason = (TextView) findViewById(R.id.txt_reason_act_return_de);
        txtMoney = (TextView) findViewById(R.id.txt_money_act_order_details);
        txtContent = (TextView) findViewById(R.id.txt_content_act_order_details);
        mTxtTitleStatus = (TextView) findViewById(R.id.txt_title_act_order_detail);
        txtAddress = (TextView) findViewById(R.id.act_order_details_address);
        txtPhoneBottom = (TextView) findViewById(R.id.txt_phone_act_order_detail);
        txtAllMoney = (TextView) findViewById(R.id.act_order_details_money);
        deleteBtn = (TextView) findViewById(R.id.item_cartorder_delete);
        payBtn = (TextView) findViewById(R.id.item_cartorder_pay);
        txtCount = (TextView) findViewById(R.id.txt_count_act_order_details);
        txtPhoneBottom.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // initEvent must run first: it sets orderId, which loadData sends, and creates the adapter
        // that jsonDetails later refreshes.
        initEvent();
        loadData();
    }

    /**
     * 初始化事件
     */
    public void initEvent(){
        orderId = getIntent().getIntExtra("returnId", 0);
        isSend  = getIntent().getIntExtra("isSend", 0);
        inUid = SpUtils.getIntConfig("uid", 0);
        mTxtTitleStatus.setText(isSend(isSend));
        orderDetailAdapter     = new ReturnDeAdapter(this,OrderDetailList);
        expandableListView.setAdapter(orderDetailAdapter);
    }

    /**
     * 产看申请退货情况，并设置按钮显示
     */
    public String isSend(int s){
        String title = "";
        // Both buttons are hidden first so each status shows only what its case turns back on; for
        // example 3 gives the title 退货处理中 with just the delete button, while 1, 0 (no extra) or
        // any unlisted value give an empty title and no buttons.
        deleteBtn.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        switch (s){
            case 1:
                title = "";
                break;
            case 2: //已经退货
                title = "已经退货";
                deleteBtn.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.VISIBLE);
                break;
            case 3: //退货处理中
                title = "退货处理中";
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case 4: //退货处理中
                title = "退货处理中";
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case 5: //商家同意
                title = "商家同意";
                // Status 5 relabels the pay button, and onClick sends this case to the
                // return-address screen.
                payBtn.setText("回寄地址");
                payBtn.setVisibility(View.VISIBLE);
                break;
            case 6: //商家拒绝
                title = "商家拒绝";
                payBtn.setVisibility(View.VISIBLE);
                break;
            case 7: //已撤销
                title = "已撤销";
                break;
            case 8: //待商家确认收货
                title = "待商家确认收货";
                break;
            case 9: //成功
                title = "成功";
                break;
        }
        return title;
    }

    /***
     * 拉去数据
     */
    public void loadData(){
        // Parameters keep insertion order for the request; the token key is added before signing
        // so it is present in the sorted copy.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());//时间戳
        params.put("token", token);//签名
        params.put("id", orderId+"");
        params.put("uid", SpUtils.getIntConfig("uid", 0)+"");
        // The TreeMap copy orders the keys alphabetically (id, time, token, uid) before
        // MD5Utils.md5 turns it into the token.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(params);
        token = MD5Utils.md5(treeMap);
        // Replacing the value of an existing key keeps token at its original second position in
        // the LinkedHashMap.
        params.put("token", token);//签名
        String param = MD5Utils.getStr(params);
        // Sent as GET with the parameter string appended to the URL; the reply returns through
        // getResult under TAG_RETURN_DETAILS.
        sendRequest(TAG_RETURN_DETAILS, Config.getUrl(ApiUtils.URL_BACK_ADDRESS)+param, NetLinkerMethod.GET);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos)
    {
        switch (view.getId())
        {
            case R.id.item_cartorder_delete:
                break;
        }
    }

    /***
     * 删除某些退退货状态订单
     */
    public void loadChange(){
        // Same signing steps as loadData, but the token key starts with an empty-string value and
        // the cached inUid is sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());//时间戳
        params.put("token", "");//签名
        params.put("id", orderId+"");
        params.put("uid", inUid+"");
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(params);
        token = MD5Utils.md5(treeMap);
        params.put("token", token);
        // The signed map goes as POST parameters; the reply is handled by jsonChange.
        sendRequest(TAG_RETURN_DELETE, Config.getUrl(ApiUtils.URL_BACK_ERTURN), params, NetLinkerMethod.POST);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.txt_phone_act_order_detail:
                callPhone();
            break;
            case R.id.item_cartorder_delete:
                loadChange();
                break;
            case R.id.item_cartorder_pay:
                //商家同意回寄地址
                if(isSend==5 && OrderDetailList.size()!=0) {
                    Intent intent = new Intent(this,ReturnADActivity.class);
                    intent.putExtra("address",strAddress);
                    //此处为了 第一个数据
                    intent.putExtra("goodName",OrderDetailList.get(0).getGoods_array());
                    intent.putExtra("netImage",OrderDetailList.get(0).getImg());
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                }else if (dataBean != null) {

                    try {
                        // goods_array is parsed as a JSON object for its name and value; if it is
                        // not valid JSON the exception is printed and no screen opens.
                        JSONObject j = new JSONObject(dataBean.getGoods_array());
                        Intent intent1 = new Intent(this,RetreatMoneyActivity.class);
                        intent1.putExtra("orderid", orderId);
                        intent1.putExtra("image", dataBean.getImg());
                        intent1.putExtra("title", j.optString("name"));
                        intent1.putExtra("value", j.optString("value"));
                        intent1.putExtra("retreatMoney", dataBean.getReal_price());
                        intent1.putExtra("type", dataBean.getType());
                        intent1.putExtra("changeReturn",true);
                        startActivity(intent1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            break;
        }
    }

    /**
     * 打电话
     */
    public void callPhone(){
        // ACTION_DIAL opens the dialer with the number and needs no permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "02100000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void getResult(boolean isSuccess, String taskId, String resultMsg) {
        super.getResult(isSuccess, taskId, resultMsg);
        // Failed requests and null task ids get only the base handling.
        if (isSuccess && taskId != null)
        {
            // 获得成功
            if (taskId.equals(TAG_RETURN_DETAILS))
            {
                jsonDetails(resultMsg);
            }else if(TAG_RETURN_DELETE.equals(taskId)){
                jsonChange(resultMsg);
            }
        }
    }

    /**
     *  详情
     */
    public void jsonDetails(String resultMsg){
        try{
            // A null or malformed body, or a missing data object, throws and is caught below,
            // leaving the views unchanged; a code other than 200 also changes nothing.
            ReturnDe orderDetail = new Gson().fromJson(resultMsg, ReturnDe.class);
            if(orderDetail.getCode()==200) {
                dataBean = orderDetail.getData();
                txtContent.setText("退款原因："+orderDetail.getData().getContent());
                txtAllReturnMoney.setText( orderDetail.getData().getReal_price());
                txtReason.setText(orderDetail.getData().getContent());
                strAddress = dataBean.getBack_address();
                txtMoney.setText("退款金额：" + orderDetail.getData().getReal_price());
                txtAllMoney.setText("¥" + dataBean.getAmount());
                txtCount.setText("共" + dataBean.getGoods_nums() + "件商品,实付款:       ");
                // Each successful reply appends one entry; the list is not cleared in this class.
                OrderDetailList.add(dataBean);
                act_order_no.setText("订单号:"+orderDetail.getData().getOrder_no());
                orderDetailAdapter.notifyDataSetChanged();
                act_order_details_logistal.setText(dataBean.getDispose_idea());
                // The disposal note row is hidden when the note is null or empty.
                if (TextUtils.isEmpty(dataBean.getDispose_idea())) {
                    act_order_details_logistal.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonChange(String resultMsg){
        try {

            JSONObject jsonObject = new JSONObject(resultMsg);
            // Both keys are required; if either is missing the exception is caught with no toast
            // and the screen stays open.
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");

            // The code is compared as text; on success the server message is shown and the screen
            // closes.
            if("200".equals(code)){
                Toast.makeText(ReturnDeActivity.this, "操作成功,"+msg, Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(ReturnDeActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }
    }

    public String isShow(String s,TextView textView){
        // Only the literal text "null" hides the view; the string is returned unchanged either
        // way.
        if("null".equals(s)){
            textView.setVisibility(View.GONE);
        }
        return s;
    }
}
