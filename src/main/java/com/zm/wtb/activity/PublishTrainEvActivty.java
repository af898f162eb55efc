/*
 * Lets a user review a course: on load it fetches the item's image, name and spec by id and shows
 * them, and tapping the submit text posts the review text, star points, anonymity flag and
 * uploaded image URLs. Images are added from a grid, where tapping the cell just past the last
 * image opens an action sheet to pick or take a photo. The photo is uploaded through the OSS
 * client and its returned URL is appended to imageList, which the adapter redraws; the adapter's
 * modifyClick callback removes one. imageList is shared by the grid, the upload callbacks and the
 * submit body. Both requests are signed the same way, and their replies come back through
 * getResult, which routes them by tag.
 */
package com.zm.wtb.activity;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.Gson;
import com.guoqi.actionsheet.ActionSheet;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.PublishEvAdapter;
import com.zm.wtb.bean.PublishBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.OSSClientUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @Package: com.zm.wtb.activity
 * @ClassName: PublishTrainEvActivty
 * @Description: 发表评价(课程)
 */
public class PublishTrainEvActivty extends WtbBaseActivity implements AdapterView.OnItemClickListener,ActionSheet.OnActionSheetSelected,PublishEvAdapter.ModifyClick {
    /**
     * getResult tells the two replies apart by these tags, so their values must differ.
     */
    private String TAG_COMMENT_TRAIN_PAGE = "TAG_COMMENT_TRAIN_PAGE";  //评价页面(课程)
    private String TAG_COMMENT_TRAIN_ADD = "TAG_COMMENT_TRAIN_ADD"; //添加评论（课程）

    private ImageView imageGood;   //商品图片
    private TextView txtTitle;     //商品名称
    private TextView txtProduct;   //商品规格
    private GridView gdActPublishEv;//上传的图片
    private EditText edComment;    //评价内容
    private TextView txtComment;   //发表

    /**
     * Comes from the "publishId" intent extra (0 when absent) and is sent as "id" in both
     * requests.
     */
    private int publishId;  //传过来的ID

    private PublishEvAdapter publishEvAdapter;
    private OSSClient oss;//阿里云上传
    private int uid; //用户id
    /**
     * Private and only set here, so every submission sends "5".
     */
    private int points=5; //评论星级
    /**
     * Private and never assigned in this class, so every submission sends "0".
     */
    private int isanonymity; //是否匿名

    /**
     * Uploaded image URLs in upload order, at most three because onItemClick refuses further taps;
     * the adapter draws from it and loadAddComment joins it into "img".
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_publishev;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("发表评价", View.VISIBLE, UIUtil.getColor(R.color.black_1));
        imageGood = (ImageView) findViewById(R.id.img_act_publish);
        txtTitle = (TextView) findViewById(R.id.txt_title_act_publish);
        txtProduct = (TextView) findViewById(R.id.txt_pro_act_publish);
        edComment = (EditText) findViewById(R.id.ed_coment_act_publish);
        txtComment = (TextView) findViewById(R.id.txt_coment_act_publlish);
        gdActPublishEv = (GridView) findViewById(R.id.gd_act_publishEv);
        initListener();
    }

    /**
     * The activity handles both the submit click and grid taps itself.
     */
    public void initListener() {
        txtComment.setOnClickListener(this);
        gdActPublishEv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadComment();
    }

    /**
     * Must run before loadComment, which reads publishId. The adapter is also set here, before any
     * upload can call refreshView.
     */
    public void initEvent(){
        publishId= getIntent().getIntExtra("publishId",0); //接收参数
        uid= SpUtils.getIntConfig("uid", 0);
        oss = OSSClientUtil.getOSSClient(this); //阿里云初始化
        publishEvAdapter=new PublishEvAdapter(this,imageList,"http://comment.example/",this);
        gdActPublishEv.setAdapter(publishEvAdapter);
    }

    /**
     * The token is put as "" first, so the hash covers a "token" key with an empty value. The
     * digest then overwrites that entry in the ordered map, which getStr turns into the query
     * string.
     */
    private void loadComment() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id",""+publishId);
        map.put("type","3");

        // Hashing a sorted copy makes the signature independent of insertion order: "id, time,
        // token, type" is always the order hashed.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);

        String params = MD5Utils.getStr(map);
        sendRequest(TAG_COMMENT_TRAIN_PAGE, Config.getUrl(ApiUtils.URL_COMMENT_PAGE) + params, null, NetLinkerMethod.GET);
    }

    private void loadAddComment() {
        String contents=edComment.getText().toString().trim();
        String strPhoto; //提交的照片
        // Empty list sends "0". Otherwise List.toString gives "[u1, u2]", and stripping the
        // brackets leaves "u1, u2", so the URLs are separated by a comma and a space.
        if (imageList.size() == 0) {
            strPhoto = "0";
        } else {
            strPhoto = imageList.toString().replace("[", "").replace("]", "");
        }

        // Checked after the photo string is built, so empty or whitespace-only text shows a toast
        // and sends nothing.
        if (contents.isEmpty()){
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        map.put("time", getCurTime());
        map.put("token", "");
        map.put("type","3");
        map.put("id",""+publishId);
        map.put("uid",""+uid);
        map.put("img",strPhoto);
        map.put("isanonymity",""+isanonymity);
        map.put("points",""+points);
        map.put("contents", ""+contents);

        //put到treemap里面
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // Sent as a POST body rather than a query string. The token is the only entry changed
        // after hashing.
        sendRequest(TAG_COMMENT_TRAIN_ADD, Config.getUrl(ApiUtils.URL_COMMENT_ADDPAGE), map, NetLinkerMethod.POST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txt_coment_act_publlish:
                loadAddComment();
                break;
        }
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        // Failed requests and null bodies are dropped here with no message.
        if (isSuccess && result != null) {
                if (TAG_COMMENT_TRAIN_PAGE.equals(tag)) {
                    jsonPage(result);
                } else if (TAG_COMMENT_TRAIN_ADD.equals(tag)) {
                    jsonAdd(result);
                }
            }
        }

    public void jsonAdd(String result){
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            String msg = json.getString("msg");
            // On "200" the page closes, but the server's msg is still toasted. Any other code
            // keeps the page open with that msg. A missing "code" or "msg" throws and is only
            // logged, with no toast.
            if ("200".equals(code)) {
                finish();
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void jsonPage(String result){
        try {
            // Gson leaves a missing "data" as null, so getData() then throws in the next lines.
            // The catch logs it, and the header views stay empty.
            PublishBean publishBean = new Gson().fromJson(result, PublishBean.class);
            PublishBean.DataBean dataBean = publishBean.getData();
            ImageLoader.loadImage(this,imageGood,dataBean.getImg(),null);
            txtTitle.setText(dataBean.getName());
            txtProduct.setText(dataBean.getValue());

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.gd_act_publishEv:
                // At three images every tap is refused, including taps on existing images.
                if (imageList.size()==3){
                    Toast.makeText(PublishTrainEvActivty.this, "最多只能上传三张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the cell right after the last image opens the sheet. For example, with 2
                // images only position 2 does, and taps on image cells do nothing here.
                if (position==imageList.size()){
                    ActionSheet.showSheet(this, this, null);
                }
                break;
        }
    }

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case 100: //选择照片
                choosePic();
                break;
            case 200: //拍照
                // The camera output is named "wtbhead" under the external storage root, and its
                // path comes back in takePhotoResult.
                takePhoto(Environment.getExternalStorageDirectory().getPath().toString(), "wtbhead");
                break;
        }
    }

    @Override
    protected void choosePhotoResult(String path) {
        super.choosePhotoResult(path);
        if (path != null) {
            // The URL is returned by the call itself. null leaves the list and the grid unchanged.
            String url= OSSClientUtil.uploadFile(PublishTrainEvActivty.this,oss, path, "demo-comment");
            if (url!=null){
                imageList.add(url);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    protected void takePhotoResult(String strPicPath, String filePath) {

        super.takePhotoResult(strPicPath, filePath);
        Log.i("拍照的路劲", "" + strPicPath);
        if (strPicPath != null) {
            String url = OSSClientUtil.uploadFile(PublishTrainEvActivty.this, oss, strPicPath, "demo-comment");
            if (url != null) {
                imageList.add(url);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    public void modifyClick(int possition) {
        // possition is the adapter's index into imageList; later images shift down by one.
        imageList.remove(possition);
        publishEvAdapter.refreshView(imageList);
    }
}
