/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, birthday, mobile) against
 * the server. initData reads the stored uid, builds the birthday picker and sex dialog, then
 * loadUser fetches the profile. Every request reuses the shared map and treeMap fields: they are
 * cleared and filled, an MD5 token is computed over the key-sorted copy, and the request is sent
 * under one of the TAG strings. getResult routes each reply by that tag. A gallery or camera image
 * is first uploaded through OSSClientUtil, and the resulting path is then posted by loadPic.
 */
package com.zm.wtb.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.Gson;
import com.guoqi.actionsheet.ActionSheet;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.caltatra.applib.view.CircleImageView;
import com.zm.wtb.R;
import com.zm.wtb.bean.UserBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.OSSClientUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends WtbBaseActivity implements ActionSheet.OnActionSheetSelected {
    private LinearLayout act_set_head, act_set_nick, act_set_sex, act_set_bir;
    private CircleImageView act_set_headImg;
    private TextView act_set_nickTxt,act_set_sexTxt,act_set_birTxt,act_set_mobileTxt;
    private TextView exitBtn;
    private AlertDialog.Builder sexDialog;
    private OSSClient oss;

    private int uid;
    private int sexIndex;
    private int year,month,day;

    /**
     * Request ids that getResult compares against to tell profile loads, field updates and avatar
     * uploads apart.
     */
    private String TAG_USSERINFO="TAG_USSERINFO";
    private String TAG_USSERCHANGE="TAG_USSERCHANGE";
    private String TAG_USSEHEADIMG="TAG_USSEHEADIMG";

    /**
     * Shared by loadUser, loadChange and loadPic, so each one clears both maps before filling
     * them; the LinkedHashMap keeps send order and the TreeMap gives the sorted order that is
     * hashed.
     */
    private LinkedHashMap<String,String> map=new LinkedHashMap<>();
    private TreeMap<String,String> treeMap=new TreeMap<>();
    private String birthday;
    private String strSex;
    private DatePickerDialog pvTime;
    /**
     * Positions match the single-choice dialog items, and the chosen text is sent as the sex
     * value.
     */
    private String[] sexArry={"男","女"};

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("设置", View.VISIBLE, UIUtil.getColor(R.color.black));
        act_set_head= (LinearLayout) findViewById(R.id.act_set_head);
        act_set_nick= (LinearLayout) findViewById(R.id.act_set_nick);
        act_set_sex= (LinearLayout) findViewById(R.id.act_set_sex);
        act_set_bir= (LinearLayout) findViewById(R.id.act_set_bir);
        act_set_headImg= (CircleImageView) findViewById(R.id.act_set_headImg);

        act_set_nickTxt= (TextView) findViewById(R.id.act_set_nickTxt);
        act_set_sexTxt= (TextView) findViewById(R.id.act_set_sexTxt);
        act_set_birTxt= (TextView) findViewById(R.id.act_set_birTxt);
        act_set_mobileTxt= (TextView) findViewById(R.id.act_set_mobileTxt);

        exitBtn= (TextView) findViewById(R.id.act_set_exit);
        act_set_head.setOnClickListener(this);
        act_set_nick.setOnClickListener(this);
        act_set_sex.setOnClickListener(this);
        act_set_bir.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadUser();
    }

    @Override
    protected void onResume() {
        // Re-reads the stored nickName every time the screen returns to the foreground, for
        // example after coming back from NickActivity, so the label follows the saved value.
        super.onResume();
        String nickname=SpUtils.getStringConfig("nickName","");
        act_set_nickTxt.setText(nickname);
    }

    public void loadUser(){
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        // The token key is inserted first as a placeholder so it keeps its position in the
        // LinkedHashMap's insertion order when it is overwritten with the hash; the placeholder
        // entry is part of the sorted copy that gets hashed.
        map.put("token", "");
        map.put("uid", "" + uid);

        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // For GET the signed map is turned into a query string by MD5Utils.getStr and appended to
        // the URL, so no body map is passed.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_USSERINFO, Config.getUrl(ApiUtils.URL_USER_INFO) + params, null, NetLinkerMethod.GET);

    }

    /**
     * Sends one profile field update: type 2 carries the sex text and type 3 carries a birthday
     * string such as "2000-3-5"; the map itself is posted as the form body.
     */
    public void loadChange(int type,String data){
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        map.put("type",""+type);
        map.put("data",data);
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_USSERCHANGE, Config.getUrl(ApiUtils.URL_USER_UPDATE), map, NetLinkerMethod.POST);
    }

    /**
     * Posts the uploaded image path as user_icon so the server can store it as the avatar.
     */
    public void loadPic(String path){
        map.clear();
        treeMap.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        map.put("user_icon",path);
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_USSEHEADIMG, Config.getUrl(ApiUtils.URL_USER_HEADIMG), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success&&response!=null){
            if (TAG_USSERINFO.equals(requestId)){
                jsonUser(response);
            }else if (TAG_USSERCHANGE.equals(requestId)){
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (200==code){
                        // strSex and birthday were set just before the update was sent, so a code
                        // of 200 confirms whichever of them the user changed.
                        if (strSex!=null){
                            act_set_sexTxt.setText(strSex);
                        }
                        // birthday holds the text "null" when the profile had no birthday and none
                        // has been picked, so the label is left alone in that case.
                        if (!"null".equals(birthday)){
                            act_set_birTxt.setText(birthday);
                        }
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (TAG_USSEHEADIMG.equals(requestId)){
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String data=jsonObject.getString("data");
                    String code=jsonObject.getString("code");
                    // Here code is read as a string, unlike the update reply, and the returned
                    // data string is loaded as the new avatar image.
                    if ("200".equals(code)){
                        ImageLoader.loadCircleImage(SettingActivity.this,act_set_headImg,data,null);
                        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any parse failure or missing data object is caught and printed, and the views set before the
     * failure keep their new values.
     */
    public void jsonUser(String response){
        try {
            UserBean userBean=new Gson().fromJson(response,UserBean.class);
            ImageLoader.loadCircleImage(this,act_set_headImg,userBean.getData().getHead_img(),null);
            sexIndex=userBean.getData().getSex();
            // The server's sex value 1 shows 男 and any other value shows 女.
            if (sexIndex==1){
                act_set_sexTxt.setText("男");
            }else{
                act_set_sexTxt.setText("女");
            }
            // Concatenating turns a null birthday into the text "null", which the branch below and
            // getResult both test for.
            birthday=""+userBean.getData().getBirthday();
            act_set_nickTxt.setText(userBean.getData().getNick_name());
            // The mobile row is hidden when the number is empty, but its text is still assigned.
            if (TextUtils.isEmpty(userBean.getData().getMobile())){
                act_set_mobileTxt.setVisibility(View.GONE);
            }
            act_set_mobileTxt.setText(userBean.getData().getMobile());


            if ("null".equals(birthday)){
                act_set_birTxt.setText("请选择");
            }else{
                act_set_birTxt.setText(birthday);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar months are 0-based, which is what DatePickerDialog expects, so today's date is used
     * as the picker's starting value without adjustment.
     */
    private void getDate() {
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public void initEvent(){
        //获取年月日
        getDate();
        oss = OSSClientUtil.getOSSClient(this);//上传图片的对象
        uid= SpUtils.getIntConfig("uid",0);
        // Must run before the user taps the sex or birthday rows, because onClick shows pvTime and
        // sexDialog directly.
        pvTime =new DatePickerDialog(SettingActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so picking 5 March 2000 gives month 2 and the
                // stored string "2000-3-5".
                birthday=year+"-"+(month+1)+"-"+dayOfMonth;
                loadChange(3,(year+"-"+(month+1)+"-"+dayOfMonth));
            }
        },year,month,day);
        DatePicker dp = pvTime.getDatePicker();
        // Limits the picker to dates up to today, so a future birthday cannot be chosen.
        dp.setMaxDate(System.currentTimeMillis());//将系统当前日期设置为最大日期
        sexDialog=new AlertDialog.Builder(SettingActivity.this);
        // The preselected item is read from sexIndex when setSingleChoiceItems runs here, which is
        // before loadUser's reply arrives.
        sexDialog.setSingleChoiceItems(sexArry, sexIndex, new DialogInterface.OnClickListener() {//单选
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sexIndex=i;
                strSex=sexArry[i];
                loadChange(2,strSex);
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.act_set_head:
                ActionSheet.showSheet(this, this, null);
                break;
            case R.id.act_set_nick:
                Intent intent=new Intent(this,NickActivity.class);
                startActivity(intent);
                break;
            case R.id.act_set_sex:
                sexIndex=1;
                sexDialog.show();
                break;
            case R.id.act_set_bir:
                pvTime.show();
                break;
            case R.id.act_set_exit:
                // Logging out clears the stored uid to 0, sets Config.BACKHOME, opens MainActivity
                // and closes this screen.
                SpUtils.saveConfig("uid",0);

                Intent intent1=new Intent(this,MainActivity.class);
                Config.BACKHOME=true;
                startActivity(intent1);
                finish();
                break;
        }
    }
    @Override
    protected void takePhotoResult(String imagePath, String cameraTag) {
        super.takePhotoResult(imagePath, cameraTag);
        Log.i("拍照的路劲",""+imagePath);
        // Uploads the photo to the demo-user location; a null result means there is no remote
        // path, so nothing is posted.
        String path=OSSClientUtil.uploadFile(this,oss,imagePath,"demo-user");
        if (path!=null){
            loadPic(path);
        }

    }

    /**
     * ActionSheet的回调接口
     */

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case 100:// 从图库选取图片
                choosePic();
                break;
            case 200:// 拍照上传

                // Camera photos are saved under the external storage root with the wtbhead tag,
                // and the result comes back through takePhotoResult.
                takePhoto(Environment.getExternalStorageDirectory().getPath().toString(), "wtbhead");
                break;

        }
    }
    /**
     * onActivityResult 之后的图片选择处理
     */
    @Override
    protected void choosePhotoResult(String imagePath) {
        super.choosePhotoResult(imagePath);
      // Follows the same steps as the camera path: upload the file first, then post the returned
      // path with loadPic.
      String path=OSSClientUtil.uploadFile(this,oss,imagePath,"demo-user");
        if (path!=null){
            loadPic(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
