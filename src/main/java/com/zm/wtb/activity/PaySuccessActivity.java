/*
 * Shows a payment-success screen. It prints the paid amount from the "money" extra and wires two
 * buttons that both open MainActivity. The "see" button closes this screen. The order button sets
 * Config.BACKORDER first and leaves this screen on the back stack.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.utils.Config;

public class PaySuccessActivity extends WtbBaseActivity {
    private TextView payBtn;
    private String orderids;
    private TextView actPayFetailMoney;
    private TextView act_payDetail_continue;
    private TextView act_payDetail_see;
    private TextView orderActPayDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_paysuccess;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("支付成功", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        orderids = getIntent().getStringExtra("orderids");
        // If the extra is missing, money is 0 and the label reads "¥0.0".
        double money = getIntent().getDoubleExtra("money", 0);
        act_payDetail_see = (TextView) findViewById(R.id.act_payDetail_see);
        actPayFetailMoney = (TextView) findViewById(R.id.act_pay_success_money);
        orderActPayDetail = (TextView) findViewById(R.id.order_act_payDetail);
        // A double is concatenated with Double.toString, so 12.5 shows as "¥12.5" and 10 as
        // "¥10.0".
        actPayFetailMoney.setText("¥" + money);

        act_payDetail_see.setOnClickListener(this);
        orderActPayDetail.setOnClickListener(this);
    }

    private final int SDK_PAY_FLAG = 0;
    private String TAG_PAY = "TAG_PAY";


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_payDetail_see:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.order_act_payDetail:
                Intent intent1 = new Intent(this, MainActivity.class);
                // The shared flag is set before the activity starts. Unlike the other case,
                // finish() is not called here.
                Config.BACKORDER = true;
                startActivity(intent1);
                break;

        }
    }

    private String orderInfo = "";


}
