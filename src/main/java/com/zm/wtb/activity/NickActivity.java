/*
 * Lets the user edit their nickname: tapping the right header text submits the trimmed input
 * through loadChange, and a response code of 200 stores the name locally and closes the screen.
 * The delete icon only empties the text field. The uid read in initData is sent with each update
 * request.
 */
package com.zm.wtb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */

public class NickActivity extends WtbBaseActivity {
    private EditText nickNameEd;
    private ImageView deleteBtn;
    private String nickName;
    private int uid;
    /**
     * Reused across requests; loadChange clears both maps before building, so no earlier
     * parameters leak into the signature.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private String TAG_USSER_NICK = "TAG_USSER_NICK";

    @Override
    protected int getLayoutId() {
        return R.layout.act_nickname;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setRightTxt("完成");
        setTitle("编辑昵称", View.VISIBLE, UIUtil.getColor(R.color.black_3));
        nickNameEd = (EditText) findViewById(R.id.act_nick_ed);
        deleteBtn = (ImageView) findViewById(R.id.act_nick_delete);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once when the screen opens; defaults to 0 when nothing is stored.
        uid = SpUtils.getIntConfig("uid", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_nick_delete:
                deleteChar();
                break;
        }
    }

    @Override
    protected void rightTxtClick() {
        super.rightTxtClick();
        nickName = nickNameEd.getText().toString().trim();
        // Blank input, including spaces only since it was trimmed, sends nothing and shows a
        // prompt instead.
        if (!TextUtils.isEmpty(nickName)) {
            // loadChange is called only with type 1 in this screen.
            loadChange(1, nickName);
        } else {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
        }

    }

    private void deleteChar() {
        nickNameEd.setText("");
    }

    /***
     * 提交用户信息修改
     */
    public void loadChange(int type, String data) {
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        // The empty token placeholder is included in the sorted copy that is hashed, then
        // overwritten with the hash.
        map.put("token", "");
        map.put("uid", uid + "");
        map.put("type", type + "");
        map.put("data", data);
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_USSER_NICK, Config.getUrl(ApiUtils.URL_USER_UPDATE)
                , map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        // nickName still holds the submitted value, and it is saved locally only
                        // after the server confirms with 200.
                        SpUtils.saveConfig("nickName", nickName);
                        Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the screen stays open with no toast.
                    e.printStackTrace();
                }
            }
        }
    }
}
