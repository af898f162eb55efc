/*
 * Builds the refund or return request screen. initEvent reads the order, product, price and mode
 * from the launching Intent and fills the product card. The user then picks a goods state and a
 * reason from one shared bottom dialog, attaches up to three photos uploaded through OSS, and taps
 * submit. Submit calls loadChange when the changeReturn extra is true and loadRetreat otherwise.
 * Both post the same signed parameter set and differ only in URL, request tag, and whether id
 * carries the order id or the product id. Either response goes to jsonRetreat, which closes the
 * screen on code 200.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.guoqi.actionsheet.ActionSheet;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.PublishEvAdapter;
import com.zm.wtb.adapter.RetreatDialogAdapter;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.utils.OSSClientUtil;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 申请退款
 */
public class RetreatMoneyActivity extends WtbBaseActivity implements AdapterView.OnItemClickListener, ActionSheet.OnActionSheetSelected, RetreatDialogAdapter.OnItemClick, PublishEvAdapter.ModifyClick {
    /**
     * 商品图片
     */
    private ImageView imageView;
    /**
     * 退款原因选项
     */
    private TextView txtContent;
    /**
     * 商品名称
     */
    private TextView txtTitle;
    /**
     * 商品内容
     */
    private TextView txtProduct;
    /**
     * 退款原因
     */
    private EditText edReason;
    /**
     * 是否收到货物
     */
    private TextView txtState;
    /**
     * 退款金额
     */
    private TextView txtMoney;
    /**
     * 提交
     */
    private TextView txtSubmit;
    /**
     * 标签
     */
    private String TAG_RETREAT_CHANGE = "TAG_RETREAT_CHANGE";
    /**
     * Each submit request carries one of these two tags so getResult can tell the responses apart;
     * both are currently parsed the same way.
     */
    private String TAG_RETREAT_MONEY = "TAG_RETREAT_MONEY";
    /**
     * Read from SpUtils config in initEvent; 0 when nothing is stored under "uid".
     */
    private int uid;
    //订单id
    private int orderId;
    //商品id
    private int productId;
    /**
     * strValue, strImage and strTitle come from Intent extras and only fill the product card; none
     * of them is sent.
     */
    private String strValue;
    private String strImage;
    private String strTitle;
    private String strContent;
    //具体原因
    private String strBecause;
    //上传的图片
    private MyGridView gdPhoto;
    //弹出框
    private ListView lvDialog;
    private Dialog dialog;
    private RetreatDialogAdapter dialogAdapter;
    /**
     * liContentDialog holds the four reasons and liStateDialog the two goods states. liDialog is
     * the list the one dialog adapter shows, refilled from one of them before each show, so
     * onRetreatClick tells them apart by size (2 or 4).
     */
    private List<String> liContentDialog = new ArrayList<>();
    private List<String> liStateDialog = new ArrayList<>();
    private List<String> liDialog = new ArrayList<>();
    private int goods_type = 0;
    /**
     * Copied unchanged from the "type" extra into the type request parameter.
     */
    private int type;
    /**
     * 上传文件
     */
    private OSSClient oss;
    /**
     * 相片集合
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * 上传的相片
     */
    private PublishEvAdapter publishEvAdapter;
    /**
     * Index of the chosen goods state as text, sent as goods_type; "0" matches the first entry
     * "未收到货" until the user picks otherwise.
     */
    private String strState = "0";
    /**
     * Only displayed with a ¥ prefix; never sent with the request.
     */
    private String retreatMoney;
    /**
     * Chooses which endpoint the submit button uses.
     */
    private boolean changeReturn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_retreat_money;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("申请退款", View.VISIBLE, UIUtil.getColor(R.color.black_1));
        txtContent = (TextView) findViewById(R.id.txt_act_retreat);
        txtMoney = (TextView) findViewById(R.id.txt_money_act_retreat);
        txtSubmit = (TextView) findViewById(R.id.txt_submit_act_retreat);
        imageView = (ImageView) findViewById(R.id.img_act_retreat);
        txtTitle = (TextView) findViewById(R.id.txt_title_act_retreat);
        txtProduct = (TextView) findViewById(R.id.txt_content_act_retreat);
        gdPhoto = (MyGridView) findViewById(R.id.gd_act_retreat);
        edReason = (EditText) findViewById(R.id.ed_act_retreat);
        txtState = (TextView) findViewById(R.id.txt_state_act_retreat);
        initListener();
        // initDialog must run before any tap on the state or reason fields, since onClick uses
        // dialog and dialogAdapter without null checks.
        initDialog();
    }

    /**
     * 初始化弹出框
     */
    public void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_act_retreat, null);
        dialog = new Dialog(this, R.style.Theme_Light_Dialog);
        lvDialog = (ListView) view.findViewById(R.id.lv_act_retreat);
        // The adapter is built over liDialog itself, so a later clear/addAll on that list plus
        // refreshView changes what the dialog shows.
        dialogAdapter = new RetreatDialogAdapter(this, liDialog, this);
        lvDialog.setAdapter(dialogAdapter);
        //获取Dialog所在的窗体
        Window window = dialog.getWindow();
        //设置Dialog从窗體底部彈出
        window.setGravity(Gravity.BOTTOM);
        //設置窗口動畫
        window.setWindowAnimations(R.style.dialogStyle);
        //去掉窗口內邊距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //獲得窗口屬性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //設置窗口寬度为充满全屏
        lp.width = display.getWidth();
        //設置窗口高度为屏幕的一半
        lp.height = (int) (display.getHeight() * 0.5);
        //將屬性設置給窗口
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
    }

    /**
     * 初始化监听
     */
    public void initListener() {
        txtContent.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
        gdPhoto.setOnItemClickListener(this);
        txtState.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
    }

    /**
     * 数据处理，展示
     */
    public void initEvent() {
        uid = SpUtils.getIntConfig("uid", 0);
        type = getIntent().getIntExtra("type", 0);
        changeReturn = getIntent().getBooleanExtra("changeReturn", false);
        retreatMoney = getIntent().getStringExtra("retreatMoney");
        //上传图片
        oss = OSSClientUtil.getOSSClient(this);
        //订单id，商品id
        orderId = getIntent().getIntExtra("orderid", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        strImage = getIntent().getStringExtra("image");
        strTitle = getIntent().getStringExtra("title");
        strValue = getIntent().getStringExtra("value");
        ImageLoader.loadImage(this, imageView, strImage, null);
        txtTitle.setText(strTitle);
        txtProduct.setText(strValue);
        txtMoney.setText("¥" + retreatMoney);
        liStateDialog.add("未收到货");
        liStateDialog.add("已收到货");
        liContentDialog.add("卖家发错货");
        liContentDialog.add("包装/商品破损");
        liContentDialog.add("商品描述与实物不符");
        liContentDialog.add("其他");
        //上传的图片
        publishEvAdapter = new PublishEvAdapter(this, imageList, "http://comment.shop.example/", this);
        gdPhoto.setAdapter(publishEvAdapter);
        // Preselects the first reason so strBecause already holds a value at submit even if the
        // dialog is never opened.
        strBecause = liContentDialog.get(0);
        txtContent.setText(strBecause);
    }

    /**
     * 请求数据
     */
    public void loadRetreat() {
        // Blank or whitespace-only text is sent as "0" through isSubmit.
        String strReason = isSubmit(edReason.getText().toString().trim(), "0");
        // URLs are joined by stripping the brackets from List.toString, so ["u1","u2"] becomes
        // "u1, u2", a comma plus a space; an empty list sends "0".
        String strPhoto = imageList.size() == 0 ? "0" : imageList.toString().replace("[", "").replace("]", "");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());
        // The empty token is put first so it keeps its slot in the insertion order and is part of
        // the key-sorted copy handed to MD5Utils.md5; the result then overwrites it.
        params.put("token", "");
        // Refund requests send the product id as id, while loadChange sends the order id.
        params.put("id", productId + "");
        params.put("uid", uid + "");
        params.put("type", type + "");
        params.put("goods_type", strState);
        params.put("img", strPhoto);
        params.put("content", strBecause);
        params.put("reason", strReason);
        // TreeMap orders the keys as content, goods_type, id, img, reason, time, token, type, uid
        // before the token is computed.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(params);
        String token = MD5Utils.md5(treeMap);
        params.put("token", token);
        sendRequest(TAG_RETREAT_MONEY, Config.getUrl(ApiUtils.URL_USER_RETURN), params, NetLinkerMethod.POST);
    }

    /**
     * 请求数据
     */
    public void loadChange() {
        // Same parameters as loadRetreat except that id carries orderId and the request goes to
        // URL_BACK_CHANGE under TAG_RETREAT_CHANGE.
        String strReason = isSubmit(edReason.getText().toString().trim(), "0");
        String strPhoto = imageList.size() == 0 ? "0" : imageList.toString().replace("[", "").replace("]", "");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("time", getCurTime());
        params.put("token", "");
        params.put("id", orderId + "");
        params.put("uid", uid + "");
        params.put("type", type + "");
        params.put("goods_type", strState);
        params.put("img", strPhoto);
        params.put("content", strBecause);
        params.put("reason", strReason);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(params);
        String token = MD5Utils.md5(treeMap);
        params.put("token", token);
        sendRequest(TAG_RETREAT_CHANGE, Config.getUrl(ApiUtils.URL_BACK_CHANGE), params, NetLinkerMethod.POST);
    }

    /**
     * 判定数据值是否为空，为空时返回默认值
     */
    public String isSubmit(String str, String state) {
        // Returns str when it has at least one character, otherwise the fallback; callers pass
        // trimmed text, so "  " yields the fallback.
        if (!TextUtils.isEmpty(str)) {
            state = str;
        }
        return state;
    }

    @Override
    public void getResult(boolean isSuccess, String requestCode, String result) {
        super.getResult(isSuccess, requestCode, result);
        // Failed requests and null bodies get no handling here beyond what the base class does.
        if (isSuccess && result != null) {
            if (TAG_RETREAT_MONEY.equals(requestCode)) {
                jsonRetreat(result);
            } else if (TAG_RETREAT_CHANGE.equals(requestCode)) {
                jsonRetreat(result);
            }
        }
    }

    /**
     * 解析数据，退货退款
     */
    public void jsonRetreat(String result) {
        try {
            // If code or msg is missing, getString throws a JSONException, which is printed and
            // dropped, so no toast appears and the screen stays open. On code 200 finish() runs
            // before the toast, and the message still shows.
            JSONObject object = new JSONObject(result);
            String code = object.getString("code");
            String msg = object.getString("msg");
            if ("200".equals(code)) {
                finish();
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //退货状态
            case R.id.txt_state_act_retreat:
                // Both fields share one dialog; the isShowing check keeps its list from being
                // swapped while it is open.
                if (!dialog.isShowing()) {
                    liDialog.clear();
                    liDialog.addAll(liStateDialog);
                    dialogAdapter.refreshView(liDialog);
                    dialog.show();
                }
                break;
            //退货原因
            case R.id.txt_act_retreat:
                if (!dialog.isShowing()) {
                    liDialog.clear();
                    liDialog.addAll(liContentDialog);
                    dialogAdapter.refreshView(liDialog);
                    dialog.show();
                }
                break;
            //提交
            case R.id.txt_submit_act_retreat:
                if (changeReturn) {
                    loadChange();
                } else {
                    loadRetreat();
                }
                break;
        }
    }

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            // Only these two codes act: 100 calls choosePic, and 200 passes the external storage
            // path and "wtbhead" to takePhoto. Any other code does nothing.
            case 100:
                choosePic();
                break;
            case 200:
                takePhoto(Environment.getExternalStorageDirectory().getPath().toString(), "wtbhead");
                break;
            default:
                break;
        }
    }

    @Override
    protected void choosePhotoResult(String picturePath) {
        super.choosePhotoResult(picturePath);
        if (picturePath != null) {
            // The URL returned by OSSClientUtil.uploadFile is added only when non-null, so a null
            // path or a null result leaves the list unchanged.
            String url = OSSClientUtil.uploadFile(this, oss, picturePath, "sample-comment");
            if (url != null) {
                imageList.add(url);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    protected void takePhotoResult(String photoPath, String tag) {
        super.takePhotoResult(photoPath, tag);
        Log.i("拍照的路劲", photoPath + "");
        if (photoPath != null) {
            // Same upload-and-append step as choosePhotoResult.
            String url = OSSClientUtil.uploadFile(this, oss, photoPath, "sample-comment");
            if (url != null) {
                imageList.add(url);
                publishEvAdapter.refreshView(imageList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            //上传图片
            case R.id.gd_act_retreat:
                // Three photos is the cap: at size 3 every tap only shows the toast. Below the
                // cap, only a tap at position imageList.size(), one past the last photo, opens the
                // ActionSheet; with two photos only position 2 does.
                if (imageList.size() == 3) {
                    Toast.makeText(this, "最多只能上传三张图片", Toast.LENGTH_SHORT).show();
                } else {
                    if (position == imageList.size()) {
                        //弹出选择框
                        ActionSheet.showSheet(this, this, null);
                    }
                }
                break;
        }
    }

    @Override
    public void onRetreatClick(CheckBox cb, int positionDialog) {
        // The list size tells which list is shown: with 2 entries the choice is a goods state
        // stored as its index (1 for "已收到货"), and with 4 entries it is a reason stored as its
        // text.
        dialogAdapter.focuse(positionDialog);
        if (liDialog.size() == 2) {
            strState = positionDialog + "";
            txtState.setText(liDialog.get(positionDialog));
        } else if (liDialog.size() == 4) {
            strBecause = liDialog.get(positionDialog);
            txtContent.setText(strBecause);
        }
        dialog.dismiss();
    }

    @Override
    public void modifyClick(int position) {
        // Only the URL at that position is dropped from imageList before the grid is redrawn; the
        // size check guards just the empty case.
        if (imageList.size() != 0) {
            imageList.remove(position);
            publishEvAdapter.refreshView(imageList);
        }
    }
}
