/*
 * Signs a phone number in with an SMS code. Tapping the code text checks that the number is
 * non-empty, starts a 60-second countdown and asks the server whether the number is registered. A
 * 200 reply triggers the code request, and that reply supplies codeKey. Tapping login sends the
 * phone, code and codeKey; a 200 reply stores the returned user id under "uid" and opens
 * MainActivity. Every request is signed the same way, and each reply comes back through getResult,
 * which routes it on its request tag.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.AppUtils;
import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.bean.LoginCode;
import com.zm.wtb.bean.User;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogRule;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeLoginActivity extends WtbBaseActivity {

    private ImageView ivQQLogin, ivWechatLogin, ivWeiboLogin;
    private Button btnLogin;
    private EditText etPhone,etCode;
    private TextView txtCode;
    private LinearLayout linRule;
    private  String username,code;

    private final String TAG_USER_MOBILE = "TAG_USER_MOBILE";//登陆验证码
    private final String TAG_USER_CODE = "TAG_USER_CODE";//获取验证码
    private final String TAG_THREE_LOGIN_CODE = "TAG_THREE_LOGIN_CODE";//判断是否注册
    /**
     * Read from "uid" in SpUtils with a default of 0, and sent by load_isMobile.
     */
    private int uid;
    private TimeCount timeCount;
    private DialogRule dialogRule;
    /**
     * Key from the code-request reply, set in jsonThree and sent back as "key" by load_phone; it
     * is null until a code has been fetched in this activity instance.
     */
    private String codeKey;


    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initView() {
        ivQQLogin = (ImageView) findViewById(R.id.iv_qq_login);
        ivWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);
        ivWeiboLogin = (ImageView) findViewById(R.id.act_login_image_weibo);
        btnLogin = (Button) findViewById(R.id.act_login_btn);
        etPhone = (EditText) findViewById(R.id.et_act_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_code);
        txtCode = (TextView) findViewById(R.id.txt_login_btn_code);
        linRule = (LinearLayout) findViewById(R.id.lin_act_login);
        initListener();
    }

    private void initListener() {
        ivQQLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
        ivWeiboLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txtCode.setOnClickListener(this);
        linRule.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        uid = SpUtils.getIntConfig("uid", 0);
        // 60000 ms in total in 1000 ms steps, so the code text counts down once a second for a
        // minute before it unlocks.
        timeCount = new TimeCount(60000, 1000);
        dialogRule = new DialogRule(this);
        dialogRule.setTitle("登录服务条款");
    }


    @Override
    public void onClick(View v) {
        // Both fields are read on every click, because load_isMobile and load_code read the
        // username field rather than a parameter and need the current phone text.
        username = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_qq_login:
                break;
            case R.id.iv_wechat_login:
                break;
            case R.id.act_login_image_weibo:
                break;
            case R.id.act_login_btn:
                if (isLogin(username, code)) {
                    load_phone(username, code);
                }
                break;
            case R.id.txt_login_btn_code:
                if (isCode(username)) {
                    // The countdown starts as soon as the request is sent, whatever the server
                    // answers, so the code text stays locked for the full minute even when the
                    // number check fails.
                    timeCount.start();
                    load_isMobile();
                }
                break;
            case R.id.lin_act_login:
                dialogRule.setUrl("https://api.example/index.php/mobile/index/statement.html");
                break;
        }
    }

    /**
     * Login request: the map is signed and then POSTed under TAG_USER_MOBILE, and the reply goes
     * to loginSuccess.
     */
    public void load_phone(String username, String code) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // The empty token placeholder is part of what gets signed, and it fixes token at the
        // second position of the sent map, since re-putting a LinkedHashMap key keeps its place.
        map.put("token", "");
        map.put("mobile", username);
        map.put("code", code);
        map.put("key", codeKey);
        map.put("scene", "8");
        // The TreeMap copy orders the parameters by key, so the signature does not depend on
        // insertion order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        // The computed hash replaces the placeholder in the sent map only; the signed copy still
        // held the empty value.
        map.put("token", token);
        sendRequest(TAG_USER_MOBILE, Config.getUrl(ApiUtils.URL_LOGIN_PHONE), map, NetLinkerMethod.POST);

    }

    /**
     * 第三方判断是否注册
     */
    public void load_isMobile() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("mobile", username);
        // uid is 0 when nothing has been stored yet.
        map.put("uid", uid + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_THREE_LOGIN_CODE, Config.getUrl(ApiUtils.URL_USER_MOBILE), map, NetLinkerMethod.POST);
    }

    /**
     * [验证码]
     */
    public void load_code() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("mobile", username);
        map.put("scene", "8");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // Unlike the POST calls, the signed map is turned into a query string by MD5Utils.getStr
        // and appended to the URL, and no body map is passed.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_USER_CODE, Config.getUrl(ApiUtils.URL__HOME_CODE) + params, null, NetLinkerMethod.GET);

    }

    /**
     * Returns true only when both trimmed fields are non-empty according to AppUtils.isEmpty; the
     * phone and code formats are not checked.
     */
    public boolean isLogin(String username, String code) {
        if (!AppUtils.isEmpty(username))
        {
            if (!AppUtils.isEmpty(code)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCode(String username) {
        if (!AppUtils.isEmpty(username)) {
            return true;
        }
        return false;
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, e.g. 59990 ms left shows 59; clickable is reset on
            // each tick so a second request cannot be started.
            txtCode.setText(millisUntilFinished / 1000 + "秒后");
            txtCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the tap once the minute is over.
            txtCode.setText("验证码");
            txtCode.setClickable(true);
        }
    }

    /**
     * [登陆方法]
     *
     * @param response
     */
    private void loginSuccess(String response) {
        User user = new Gson().fromJson(response, User.class);
        if (user.getCode() == 200) {
            // Saves the user id under the same "uid" key that initData and TrainActivity read.
            SpUtils.saveConfig("uid", user.getData().getUser_id());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Any code other than 200 is reported as a wrong verification code.
            Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // Failed or null responses are dropped with no feedback. Parse errors from any handler,
        // such as a JSONException from jsonMobile or missing data from Gson, end in the generic
        // failure toast.
        if (success && response != null) {
            try {
                if (requestId.equals(TAG_USER_MOBILE)) {
                    loginSuccess(response);
                } else if (requestId.equals(TAG_THREE_LOGIN_CODE)) {
                    jsonMobile(response);
                } else if (TAG_USER_CODE.equals(requestId)) {
                    jsonThree(response);
                }
            } catch (Exception e) {
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * [解析获取验证码结果]
     *
     * @param response
     */
    public void jsonThree(String response) {
        LoginCode loginCode = new Gson().fromJson(response, LoginCode.class);
        // Stores the key that load_phone must send back with the code; if data is missing this
        // throws, and getResult shows the failure toast.
        codeKey = loginCode.getData().getKey();
        Toast.makeText(this, loginCode.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * [解析查询手机号是否注册，成功后获取验证码]
     *
     * @param response
     */
    public void jsonMobile(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String msg = jsonObject.getString("msg");
        // getString and getInt throw JSONException when msg or code is missing, and getResult
        // catches it.
        int code = jsonObject.getInt("code");
        // Only 200 goes on to the actual code request; any other code just shows the server
        // message.
        if (200 == code) {
            load_code();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }
}
