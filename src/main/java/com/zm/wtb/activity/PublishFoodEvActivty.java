/*
 * Lets the user review an item whose id comes from the "publishId" extra, attach up to three
 * photos and submit with request type "2". On start a signed GET loads the item's image, name and
 * value. Submitting posts a signed form. Both requests sign the same way: put an empty token, copy
 * the map into a TreeMap so keys are sorted, hash it with MD5Utils.md5, then store the hash under
 * "token". Chosen or captured photos are uploaded through OSSClientUtil, and the returned paths go
 * into imageList, which the grid adapter shares. getResult routes each reply by its request tag.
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

public class PublishFoodEvActivty extends WtbBaseActivity implements AdapterView.OnItemClickListener, ActionSheet.OnActionSheetSelected, PublishEvAdapter.ModifyClick {
    private TextView txtTitle;
    private TextView txtProduct;
    private EditText edComment;
    private TextView txtComment;
    private GridView gdActPublishEv;
    private ImageView imageGood;

    /**
     * The two tags let getResult tell which request a reply belongs to.
     */
    private String TAG_COMMENT_FOOD_PAGE = "TAG_COMMENT_FOOD_PAGE";
    private String TAG_COMMENT_FOOD_ADD = "TAG_COMMENT_FOOD_ADD";
    private int publishId;
    private int uid;


    private PublishEvAdapter publishEvAdapter;
    /**
     * Both are sent with every review. Nothing here sets isanonymity, so it stays 0, and points
     * stays 5.
     */
    private int isanonymity;
    private int points = 5;
    /**
     * 图片路径列表
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * 上传云存储
     */
    private OSSClient oss;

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

    public void initEvent() {
        // If the extra is missing, publishId is 0.
        publishId = getIntent().getIntExtra("publishId", 0);
        // The user id comes from saved preferences and defaults to 0.
        uid = SpUtils.getIntConfig("uid", 0);
        oss = OSSClientUtil.getOSSClient(this);
        // The adapter receives this activity as its ModifyClick callback, so removal taps come
        // back to modifyClick.
        publishEvAdapter = new PublishEvAdapter(this, imageList, "http://comment.mall.example/", this);
        gdActPublishEv.setAdapter(publishEvAdapter);
    }

    /**
     * 获取评价页信息
     */
    private void loadComment() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("time", getCurTime());
        // The empty token is put first so the key keeps its place in insertion order. The later
        // put changes only its value, not its position.
        map.put("token", "");
        map.put("id", publishId + "");
        map.put("type", "2");
        // Sorting makes the hash input independent of insertion order. Here the keys are hashed in
        // the order id, time, token, type.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // MD5Utils.getStr turns the signed map into the text appended to the page URL for the GET.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_COMMENT_FOOD_PAGE, Config.getUrl(ApiUtils.URL_COMMENT_PAGE) + params, null, NetLinkerMethod.GET);
    }

    /**
     * 添加评论
     */

    private void loadAddComment() {
        String contents = edComment.getText().toString().trim();
        String strPhoto;
        if (imageList.size() == 0) {
            strPhoto = "0";
        } else {
            // List.toString gives "[a, b]", and stripping the brackets sends "a, b". With no
            // images, "0" is sent instead.
            strPhoto = imageList.toString().replace("[", "").replace("]", "");
        }
        // Empty text stops here with a toast and no request, even when photos are attached.
        if (contents.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("type", "2");
        map.put("id", publishId + "");
        map.put("uid", uid + "");
        map.put("img", strPhoto);
        map.put("isanonymity", isanonymity + "");
        map.put("points", points + "");
        map.put("contents", contents + "");
        // For this request the sorted hash order is contents, id, img, isanonymity, points, time,
        // token, type, uid.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_COMMENT_FOOD_ADD, Config.getUrl(ApiUtils.URL_COMMENT_ADDPAGE), map, NetLinkerMethod.POST);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_coment_act_publlish:
                loadAddComment();
                break;
        }
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Failed calls and null bodies get no handling here beyond what super does.
        if (success == true && response != null) {
            if (TAG_COMMENT_FOOD_PAGE.equals(requestId)) {
                jsonPage(response);
            } else if (TAG_COMMENT_FOOD_ADD.equals(requestId)) {
                jsonAdd(response);
            }
        }
    }

    public void jsonAdd(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            // On code "200" the screen finishes. The server's msg is shown either way, so failures
            // also show its text. A missing code or msg throws, which is caught, and no toast
            // appears.
            if ("200".equals(code)) {
                finish();
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonPage(String response) {
        try {
            // A parse error or missing data ends in the catch, and the views keep their layout
            // defaults.
            PublishBean publishBean = new Gson().fromJson(response, PublishBean.class);
            PublishBean.DataBean dataBean = publishBean.getData();
            ImageLoader.loadImage(this, imageGood, dataBean.getImg(), null);
            txtTitle.setText(dataBean.getName());
            txtProduct.setText(dataBean.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.gd_act_publishEv:
                // When three paths are held, every grid tap only shows the limit toast. Otherwise
                // only a tap at the position just past the last image opens the sheet; taps on
                // existing images do nothing here.
                if (imageList.size() == 3) {
                    Toast.makeText(this, "最多只能上传三张图片", Toast.LENGTH_SHORT).show();
                } else {
                    if (i == imageList.size()) {
                        ActionSheet.showSheet(this, this, null);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case 100:
                choosePic();
                break;
            case 200:
                takePhoto(Environment.getExternalStorageDirectory().getPath().toString(), "wtbhead");
                break;
        }
    }

    @Override
    protected void choosePhotoResult(String imagePath) {
        super.choosePhotoResult(imagePath);
        if (imagePath != null) {
            // The upload runs inside this callback and returns the stored path. A null return
            // leaves the list and grid unchanged.
            String path = OSSClientUtil.uploadFile(this, oss, imagePath, "demo-comment");
            if (path != null) {
                imageList.add(path);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    protected void takePhotoResult(String imagePath, String cameraTag) {
        super.takePhotoResult(imagePath, cameraTag);
        Log.i("拍照的路劲", imagePath + "");
        if (imagePath != null) {
            String path = OSSClientUtil.uploadFile(this, oss, imagePath, "demo-comment");
            if (path != null) {
                imageList.add(path);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    public void modifyClick(int position) {
        // The position comes from the adapter. Removing an entry frees a slot under the
        // three-image limit, and the grid is redrawn from the same list.
        imageList.remove(position);
        publishEvAdapter.refreshView(imageList);
    }
}
