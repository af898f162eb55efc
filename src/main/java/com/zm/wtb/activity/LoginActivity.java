/*
 * Logs a user in either with a phone number plus SMS code or through QQ or WeChat authorization,
 * then stores the returned user id and opens MainActivity. Tapping the code text starts a
 * 60-second TimeCount and requests a code, and the key in that response is kept in codeKey for the
 * later phone login. Each request builds an insertion-ordered parameter map, signs a key-sorted
 * copy with MD5Utils.md5 and writes the result into the token slot. getResult routes responses by
 * request tag, and authListener feeds the authorized profile into load_third.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends WtbBaseActivity {
    /**
     * The three tags let getResult tell apart responses that all come back through the same
     * callback.
     */
    private final String TAG_LOGIN_PHONE = "TAG_LOGIN_PHONE";
    private final String TAG_LOGIN_CODE = "TAG_LOGIN_CODE";
    private final String TAG_LOGIN_THIRD = "TAG_LOGIN_THIRD";
    private ImageView ivQQLogin, ivWechatLogin, ivWeiboLogin;
    private TimeCount timeCount;
    private EditText etPhone, etCode;
    private Button btnLogin;
    private String username, code;
    private TextView txtCode;
    private LinearLayout linRule;
    private DialogRule dialogRule;
    /**
     * Key from the SMS code response; it stays null until jsonCode runs, and load_phone sends
     * whatever it holds at that moment.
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
        // Listeners are attached only after every view field is found, since initListener
        // dereferences each one.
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
        // 60000 ms total with a tick every 1000 ms; created in initData so it exists before the
        // first click.
        timeCount = new TimeCount(60000, 1000);
        dialogRule = new DialogRule(this);
        dialogRule.setTitle("登录服务条款");
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, whichever view was tapped, so load_code and
        // load_phone always see the current trimmed text.
        username = etPhone.getText().toString().trim();
        code = etCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_login_btn_code:
                if (isCode(username)) {
                    // The countdown starts before the request is sent, so it runs however the
                    // request ends.
                    timeCount.start();
                    load_code();
                }
                break;
            case R.id.act_login_btn:
                if (isLogin(username, code)) {
                    load_phone(username, code);
                }
                break;
            case R.id.lin_act_login:
                // This only hands the statement page address to the dialog; nothing here shows the
                // dialog.
                dialogRule.setUrl("https://api.mall.example/index.php/mobile/index/statement.html");
                break;
            case R.id.iv_qq_login:
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                // A still-valid authorization is removed first so authorize() asks the platform
                // again instead of reusing the stored session.
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
                plat.setPlatformActionListener(authListener);
                plat.authorize();
                break;
            case R.id.iv_wechat_login:
                Platform wechatPlat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechatPlat.isAuthValid()) {
                    wechatPlat.removeAccount(true);
                }
                wechatPlat.setPlatformActionListener(authListener);
                wechatPlat.authorize();
                break;
        }
    }

    /**
     * 手机快捷登录
     */
    public void load_phone(String username, String code) {
        //键值对
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // token goes in as an empty placeholder, so it is part of the signed copy; re-putting it
        // later keeps its second position because LinkedHashMap preserves a key's original
        // insertion slot.
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("mobile", username);
        map.put("code", code);
        map.put("key", codeKey);
        // The TreeMap orders keys alphabetically (code, key, mobile, time, token), so the
        // signature input does not depend on insertion order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        sendRequest(TAG_LOGIN_PHONE, Config.getUrl(ApiUtils.URL_LOGIN_PHONE)
                , map, NetLinkerMethod.POST);
    }

    /**
     * 第三方登录
     *
     * @param platform oauth 第三方平台名称
     * @param openid   openid
     * @param nickname
     */
    public void load_third(String platform, String openid, String nickname
            , String head_img, String sex, String unionid) {
        //键值对
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("oauth", platform);
        map.put("openid", openid);
        map.put("nick_name", nickname);
        map.put("head_img", head_img);
        map.put("sex", sex);
        map.put("unionid", unionid);
        // Sent as a fixed literal value.
        map.put("oauth_child", "oauth_child");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        sendRequest(TAG_LOGIN_THIRD, Config.getUrl(ApiUtils.URL_THIRD_LOGIN)
                , map, NetLinkerMethod.POST);
    }

    /**
     * 获取验证码
     */
    public void load_code() {
        //键值对

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("mobile", username);
        map.put("scene", "1");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // getStr turns the signed map into a query string that is appended to the URL, so the GET
        // carries no body.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_LOGIN_CODE, Config.getUrl(ApiUtils.URL__HOME_CODE) + params
                , null, NetLinkerMethod.GET);
    }

    /**
     * 判断手机号和验证码
     */
    public boolean isLogin(String username, String code) {
        // Both inputs were already trimmed in onClick; the login request goes out only when
        // neither is empty per AppUtils.isEmpty.
        if (!AppUtils.isEmpty(username) && !AppUtils.isEmpty(code)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCode(String username) {
        if (!AppUtils.isEmpty(username)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // Failed requests and null responses are dropped silently; any exception thrown while
        // handling a response, such as malformed JSON or missing data, ends in a generic failure
        // toast.
        if (success) {
            if (response != null) {
                try {
                    if (requestId.equals(TAG_LOGIN_PHONE)) {
                        loginSuccess(response);
                    } else if (requestId.equals(TAG_LOGIN_CODE)) {
                        jsonCode(response);
                    } else if (TAG_LOGIN_THIRD.equals(requestId)) {
                        // Third-party login responses are parsed with the same User model as phone
                        // login.
                        loginSuccess(response);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private void loginSuccess(String response) {
        User user = new Gson().fromJson(response, User.class);
        // Only code 200 counts as success; user_id is stored under "uid", the key MainActivity
        // checks to decide whether a user is logged in, and finish() removes this screen from the
        // back stack.
        if (user.getCode() == 200) {
            SpUtils.saveConfig("uid", user.getData().getUser_id());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
        }
    }

    public void jsonThird(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        String msg = jsonObject.getString("msg");
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void jsonCode(String response) {
        LoginCode loginCode = new Gson().fromJson(response, LoginCode.class);
        // A response without data throws here, which getResult catches and turns into the failure
        // toast.
        codeKey = loginCode.getData().getKey();
        Toast.makeText(this, loginCode.getMsg(), Toast.LENGTH_SHORT).show();
    }

    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中显示
            // Integer division drops the fraction, e.g. 59500 ms remaining shows as 59.
            txtCode.setText(millisUntilFinished / 1000 + "秒后");
            // Keeps the code text unclickable for the whole countdown until onFinish restores it.
            txtCode.setClickable(false);//防止重复点击
        }

        @Override
        public void onFinish() {//计时完毕时触发

            txtCode.setText("验证码");
            txtCode.setClickable(true);
        }
    }

    // 第三方登录回调
    private PlatformActionListener authListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object>
                hashMap) {
            // Profile values are read from the platform's local DB rather than from the hashMap
            // argument.
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            // 通过DB获取各种数据
            if (QQ.NAME.equals(platform.getName())) {
                // For QQ the user id is passed as both openid and unionid, while WeChat takes
                // unionid from its own DB entry.
                load_third("qq", platDB.getUserId(), platDB.getUserName()
                        , platDB.getUserIcon(), platDB.getUserGender(), platDB.getUserId());
            } else if (Wechat.NAME.equals(platform.getName())) {
                load_third("wechat", platDB.getUserId(), platDB.getUserName()
                        , platDB.getUserIcon(), platDB.getUserGender(), platDB.get("unionid"));
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors and cancellations are only logged, so the user stays on this screen with no
            // message.
            Log.i("失败", "失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i("取消", "取消");
        }

    };
}
