/*
 * Collects user feedback made up of text, a contact phone and up to three pictures, then sends it
 * in a signed POST. Each picture picked from the gallery or camera is uploaded right away through
 * OSSClientUtil. The returned path is appended to imageList, which the PublishEvAdapter grid shows
 * and whose modifyClick callback removes entries. Submitting runs isSubmit to capture and check
 * the fields, then loadSubmit sends the request. jsonCouple closes the screen when the server code
 * is "200".
 */
package com.zm.wtb.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.guoqi.actionsheet.ActionSheet;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.PublishEvAdapter;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.OSSClientUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

//意见反馈
public class FreeBackActivity extends WtbBaseActivity implements AdapterView.OnItemClickListener,ActionSheet.OnActionSheetSelected,PublishEvAdapter.ModifyClick{

    private TextView txtContent,txtSubmit;
    private GridView gdImageView;
    private TextView edPhone;
    /**
     * Created in initEvent and used by both upload callbacks, so it must exist before any picture
     * result arrives.
     */
    private OSSClient oss;

    private PublishEvAdapter publishEvAdapter;
    /**
     * Holds uploaded image paths in the order they were added. onItemClick stops adding once it
     * reaches three.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Filled by isSubmit and read by loadSubmit, so isSubmit must run before each submit to
     * capture the current input.
     */
    private String strContent,strPhone;

    private String TAG_USER_ADDCOUPLE = "TAG_USER_ADDCOUPLE";
    private int uid;

    @Override
    protected int getLayoutId() {
        return R.layout.act_freeback;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("用户反馈", View.VISIBLE, UIUtil.getColor(R.color.black));
        txtContent = (TextView) findViewById(R.id.ed__content_act_freeback);
        gdImageView = (GridView) findViewById(R.id.gd_act_freeback);
        edPhone = (TextView) findViewById(R.id.ed_phone_act_freeback);
        txtSubmit = (TextView) findViewById(R.id.txt_submit_act_freeback);

        initListener();
    }

    public void initListener(){
        txtSubmit.setOnClickListener(this);
        gdImageView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 0 when no uid has been saved.
        uid = SpUtils.getIntConfig("uid",0);
        initEvent();
    }

    public void initEvent(){
        //实例化OSSClient
        oss = OSSClientUtil.getOSSClient(this);

        // The adapter is given the same list and this activity as its ModifyClick listener. Every
        // change to imageList is followed by refreshView.
        publishEvAdapter = new PublishEvAdapter(this,imageList,"http://user.example/",this);
        gdImageView.setAdapter(publishEvAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txt_submit_act_freeback:

                if(isSubmit()){
                    loadSubmit();
                }
                break;
        }
    }

    public void loadSubmit(){
        String strPhoto ;
        // With no images, "0" is sent in place of a path list.
        if(imageList.size()==0){
            strPhoto ="0";
        }else{
            // List.toString gives "[a, b]", and stripping the brackets leaves a comma-plus-space
            // list. For example, ["x.jpg", "y.jpg"] becomes "x.jpg, y.jpg".
            strPhoto = imageList.toString().replace("[", "").replace("]", "");
        }
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time",getCurTime());
        map.put("token","");
        map.put("user_id",""+uid);
        map.put("contents",strContent);
        map.put("img",strPhoto);
        map.put("mobile",strPhone);

        // The map is signed the same way as the other requests: a key-sorted copy, including the
        // still-blank token, is hashed, and the result replaces the placeholder.
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token",token);
        // Unlike the GET requests, the signed map is sent as the POST body rather than appended to
        // the URL.
        sendRequest(TAG_USER_ADDCOUPLE, Config.getUrl(ApiUtils.URL_USER_ADDCOUPLE),  map, NetLinkerMethod.POST);

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if(success && response != null){
            if(TAG_USER_ADDCOUPLE.equals(requestId)){
                jsonCouple(response);
            }
        }
    }

    public void jsonCouple(String response){
        try {
            JSONObject json = new JSONObject(response);
            // JSONObject.getString also returns numbers as text, so a numeric 200 matches the
            // string comparison below.
            String code = json.getString("code");
            String msg = json.getString("msg");
            if("200".equals(code)){
                finish();
            }
            // The server message is shown on success and on failure alike.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        }catch (Exception e){

        }
    }

    /**
     * Reports only the first failing check, content before phone. The texts are trimmed first, so
     * whitespace-only input counts as empty.
     */
    public boolean isSubmit(){
        boolean dg = false;
        strContent = txtContent.getText().toString().trim();
        strPhone = edPhone.getText().toString().trim();

        if(TextUtils.isEmpty(strContent)){
            Toast.makeText(this, "请输入您的反馈意见或建议", Toast.LENGTH_SHORT).show();
        }else  if(TextUtils.isEmpty(strPhone)){
            Toast.makeText(this, "请留下联系方式方便我们为您致电处理问题", Toast.LENGTH_SHORT).show();
        }else{
            dg = true;
        }

        return dg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // At three images, a tap on any cell shows the limit toast.
        if(imageList.size()==3){
            Toast.makeText(this,"最多只能上传三张图片",Toast.LENGTH_SHORT).show();
        }else{
            // Only a tap on the position just past the last image opens the picker sheet; taps on
            // image cells do nothing here.
            if (i == imageList.size()) {
                ActionSheet.showSheet(this, this, null);
            }
        }
    }

    @Override
    public void onClick(int whichButton) {
        // The sheet's button codes map as follows: 100 opens the gallery and 200 opens the camera.
        // Other codes are ignored.
        switch (whichButton) {
            case 100:
                choosePic();
                break;
            case 200:
                // The camera is given the external storage root as its folder and "wtbhead" as its
                // tag.
                takePhoto(Environment.getExternalStorageDirectory().getPath().toString(), "wtbhead");
                break;
        }
    }

    @Override
    protected void choosePhotoResult(String imagePath) { // 相册的路径
        super.choosePhotoResult(imagePath);
        if (imagePath != null) {
            // 图片上传到OSS,并返回图片的URL地址
            String path = OSSClientUtil.uploadFile(this, oss, imagePath,
                    "sample-user");
            // A null upload result adds nothing to the list, so the grid stays unchanged.
            if (path != null) {
                imageList.add(path);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    protected void takePhotoResult(String imagePath, String cameraTag) { // 拍照的路径
        super.takePhotoResult(imagePath, cameraTag);
        Log.i("拍照的路劲", imagePath+"");
        if (imagePath != null) {
            // 图片上传到OSS,并返回图片的URL地址
            String path = OSSClientUtil.uploadFile(this, oss, imagePath,
                    "sample-user");
            if (path != null) {
                imageList.add(path);
                publishEvAdapter.refreshView(imageList);
            }
        }

    }

    @Override
    public void modifyClick(int position) {
        // position comes from the adapter and indexes imageList directly. The grid is refreshed
        // right after the removal.
        imageList.remove(position);
        publishEvAdapter.refreshView(imageList);
    }
}
