/*
 * Collects a real name and an 18-character ID number, checks both locally and posts them with an
 * MD5 token. The server's reply sets up one reused dialog as either a success or a failure notice
 * and shows it. The dialog's button dismisses it, and after a success it also closes the screen.
 * isSucess carries the last outcome from getResult to that button.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class CertActivity extends WtbBaseActivity {

    private TextView act_cert_btn;
    private View popView;
    private TextView act_cert_name;
    private TextView act_cert_number;
    private String name;
    private String cardNumber;
    private TextView btn;
    private String TAG_CERT_SUBMIT = "TAG_CERT_SUBMIT";
    /**
     * Kept across submits and never cleared. Re-putting the same keys overwrites them, so a second
     * submit sends the newly entered values.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    private TreeMap<String, String> treeMap = new TreeMap<String, String>();
    private Dialog dialog;
    /**
     * 1 after a code-200 reply, 0 after any other code. The dialog button reads it to decide
     * whether to finish.
     */
    private int isSucess;

    private TextView pop_cert_success;
    private ImageView qq_login;
    private TextView pop_cert_context;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cert;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("实名认证", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        act_cert_name = (TextView) findViewById(R.id.act_cert_name);
        act_cert_number = (TextView) findViewById(R.id.act_cert_number);
        act_cert_btn = (TextView) findViewById(R.id.act_cert_btn);
        act_cert_btn.setOnClickListener(this);
        // Inflated once and reused for both outcomes, so each outcome must set its own background,
        // texts and button label.
        popView = LayoutInflater.from(CertActivity.this).inflate(R.layout.pop_act_cert, null);
        dialog = new Dialog(CertActivity.this, R.style.Theme_Light_Dialog);
        btn = (TextView) popView.findViewById(R.id.btn_sure);
        pop_cert_success = (TextView) popView.findViewById(R.id.pop_cert_success);
        pop_cert_context = (TextView) popView.findViewById(R.id.pop_cert_context);

        btn.setOnClickListener(this);
        Window dialogwwindow = dialog.getWindow();
        dialogwwindow.setWindowAnimations(R.style.dialogStyle);
        dialogwwindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Example: a 1080 by 1920 display gives a dialog of 864 by 960 pixels.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        lp.height = (int) (display.getHeight() * 0.5); // 设置高度
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(popView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_cert_btn:
                name = act_cert_name.getText().toString().trim();
                cardNumber = act_cert_number.getText().toString().trim();

                // Name and number are trimmed first, so input of spaces only counts as empty.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(CertActivity.this, "请输入真实姓名并与此次支付的姓名一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness and a length of exactly 18 are checked. Any 18 characters pass.
                if (TextUtils.isEmpty(cardNumber) || (cardNumber.length() != 18)) {
                    Toast.makeText(CertActivity.this, "请输入您的身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The time parameter here is Config.ACCOUNT instead of the current time used by
                // other screens.
                map.put("time", Config.ACCOUNT);
                // Setting the token to empty before copying also resets any earlier hash left in
                // treeMap, so the new hash never includes an old token.
                map.put("token", "");
                map.put("uid", "" + SpUtils.getIntConfig("uid", 0));
                map.put("realname", name);
                map.put("idcard", cardNumber);
                treeMap.putAll(map);
                String token = MD5Utils.md5(treeMap);
                map.put("token", token);
                sendRequest(TAG_CERT_SUBMIT, Config.getUrl(ApiUtils.URL_UPDATEIDCARD), map, NetLinkerMethod.POST);

                break;
            // Dismissing after a success finishes the screen. After a failure the screen stays so
            // the user can correct the input. If the dialog is not showing, the button shows it.
            case R.id.btn_sure:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    if (isSucess == 1) {
                        finish();
                    }
                } else {
                    dialog.show();

                }
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success && response != null) {
            if (requestId.equals(TAG_CERT_SUBMIT)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    // The server's msg is shown as a toast whatever the code is.
                    Toast.makeText(CertActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if ("200".equals(code)) {
                        // Resets to a plain white background, replacing any failure image left
                        // from an earlier attempt.
                        popView.setBackgroundColor(UIUtil.getColor(R.color.white));
                        pop_cert_success.setText("认证成功");
                        pop_cert_context.setText("您的实名信息已通过认证");
                        btn.setText("确定");
                        dialog.show();
                        isSucess = 1;
                    } else {
                        isSucess = 0;
                        // The failure image becomes the popup background, and the button asks the
                        // user to go back and edit.
                        popView.setBackground(getResources().getDrawable(R.mipmap.ic_sorry));
                        pop_cert_success.setText("认证失败");
                        pop_cert_context.setText("请核实您的姓名与身份证号是否匹配");
                        btn.setText("返回修改");
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
