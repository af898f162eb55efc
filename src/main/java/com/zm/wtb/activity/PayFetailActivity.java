/*
 * Shows the amount of a failed payment, read from the money extra (0 if it is absent), and offers
 * two ways out. Cancel sets Config.BACKHOME and opens MainActivity, while retry opens
 * WXPayEntryActivity; both close this screen.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.utils.Config;
import com.zm.wtb.wxapi.WXPayEntryActivity;

public class PayFetailActivity extends WtbBaseActivity {
    private TextView act_payfetail_cancel,actPayFetailMoney;
    private TextView againPayFetailMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.act_payfetail;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        double money = getIntent().getDoubleExtra("money", 0);
        setTitle("支付失败", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        act_payfetail_cancel = (TextView) findViewById(R.id.act_payfetail_cancel);
        act_payfetail_cancel.setOnClickListener(this);
        actPayFetailMoney = (TextView) findViewById(R.id.act_pay_fetail_money);
        againPayFetailMoney = (TextView) findViewById(R.id.act_payfetail_again);
        actPayFetailMoney.setText("¥" + money);
        againPayFetailMoney.setOnClickListener(this);
        // The amount text also gets this listener, but onClick has no case for its id, so a tap on
        // it reaches only the base handler.
        actPayFetailMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_payfetail_cancel:

                Intent intentCancel = new Intent(this, MainActivity.class);
                // Config.BACKHOME is a static field, set before MainActivity starts.
                Config.BACKHOME = true ;
                startActivity(intentCancel);
                finish();
                break;

            case R.id.act_payfetail_again:
                // The retry opens WXPayEntryActivity for the same orders and kind (the extras
                // the pay screen passed on).
                Intent intentAgain = new Intent(this, WXPayEntryActivity.class);
                intentAgain.putExtras(getIntent());
                startActivity(intentAgain);
                finish();
                break;
        }
    }
}
