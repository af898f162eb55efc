/*
 * Shows the user's profile screen with an avatar, a nickname and a menu of entries that each open
 * another activity. initView binds the widgets and initListener then registers this fragment as
 * their click handler, so initView must run first. Each onResume reads the stored uid and calls
 * loadPerson, which builds a signed GET request tagged TAG_PERSON. getResult passes the response
 * for that tag to jsonPerson, which parses it with Gson and fills the avatar and name.
 */
package com.zm.wtb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.view.CircleImageView;
import com.zm.wtb.R;
import com.zm.wtb.activity.AccountActivity;
import com.zm.wtb.activity.AddressListActivity;
import com.zm.wtb.activity.CertActivity;
import com.zm.wtb.activity.CouponActivity;
import com.zm.wtb.activity.FoodActivity;
import com.zm.wtb.activity.FreeBackActivity;
import com.zm.wtb.activity.PointFreeActivity;
import com.zm.wtb.activity.RefundActivity;
import com.zm.wtb.activity.ScanActivity;
import com.zm.wtb.activity.SettingActivity;
import com.zm.wtb.activity.ThreeLoginActivity;
import com.zm.wtb.activity.TrainActivity;
import com.zm.wtb.bean.UserInfo;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/*
 *我的界面
 */
public class PersonFragment extends WtbBaseFragment {


    /**
     * Menu entries; each one's click is routed through onClick by its view id.
     */
    private TextView txtAddress, txtCert, txtPhone, txtScan, txtShop, txtEat, txtLearn, txtUser, txtAccount, txtCou, txtReturn, txtSet;

    private TextView txtName;
    private CircleImageView imgCircle;
    /**
     * Read from SpUtils on every resume; it is 0 when no uid has been stored.
     */
    private int uid;
    private LinearLayout linHead;

    /**
     * Tag passed to sendRequest and compared in getResult to pick out the profile response.
     */
    private String TAG_PERSON = "TAG_PERSON";
    private LinearLayout fg_person_head;
    private TextView fg_person_name;

    public PersonFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_person;
    }

    @Override
    public void initView(View rootView) {
        // These two fields and the ones below are all looked up in the same inflated root view.
        fg_person_head = rootView.findViewById(R.id.fg_person_head);
        fg_person_name = rootView.findViewById(R.id.fg_person_name);

        this.txtAddress = (TextView) rootView.findViewById(R.id.txt_address_fg_person);
        this.txtCert = (TextView) rootView.findViewById(R.id.txt_cert_fg_person);
        this.txtPhone = (TextView) rootView.findViewById(R.id.txt_phone_fg_person);
        this.txtScan = (TextView) rootView.findViewById(R.id.txt_scan_fg_person);
        this.txtShop = (TextView) rootView.findViewById(R.id.txt_shop_fg_person);
        this.txtEat = (TextView) rootView.findViewById(R.id.txt_eat_fg_person);
        this.txtLearn = (TextView) rootView.findViewById(R.id.txt_learn_fg_person);
        this.txtUser = (TextView) rootView.findViewById(R.id.txt_user_fg_person);
        this.txtAccount = (TextView) rootView.findViewById(R.id.txt_account_fg_person);
        this.linHead = (LinearLayout) rootView.findViewById(R.id.lin_fm_person_head);
        this.imgCircle = (CircleImageView) rootView.findViewById(R.id.img_circle_fg_person);
        // Uses the same id as fg_person_name, so txtName and fg_person_name point at the same
        // TextView.
        this.txtName = (TextView) rootView.findViewById(R.id.fg_person_name);
        this.txtReturn = (TextView) rootView.findViewById(R.id.txt_return_fg_person);
        this.txtCou = (TextView) rootView.findViewById(R.id.txt_cou_fg_person);
        this.txtSet = (TextView) rootView.findViewById(R.id.txt_set);
    }

    @Override
    public void initListener() {
        // Every view here must already be set by initView; a field still null at this point would
        // throw a NullPointerException.
        fg_person_head.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtCert.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
        txtScan.setOnClickListener(this);
        txtShop.setOnClickListener(this);
        txtEat.setOnClickListener(this);
        txtLearn.setOnClickListener(this);
        txtUser.setOnClickListener(this);
        txtAccount.setOnClickListener(this);
        linHead.setOnClickListener(this);
        txtSet.setOnClickListener(this);
        txtReturn.setOnClickListener(this);
        txtCou.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        uid = SpUtils.getIntConfig("uid", 0);
        // Requests the profile again each time the fragment resumes, so the shown name and avatar
        // follow whichever uid is stored at that moment.
        loadPerson();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Each recognised id starts one activity; ids with no matching case fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.txt_user_fg_person:
                intent = new Intent(getActivity(), FreeBackActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_account_fg_person:
                intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_address_fg_person:
                intent = new Intent(getActivity(), AddressListActivity.class);
                // Extra personAddress = 1 tells AddressListActivity that it was opened from this
                // screen.
                intent.putExtra("personAddress", 1);
                startActivity(intent);
                break;
            case R.id.txt_cert_fg_person:
                intent = new Intent(getActivity(), CertActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_phone_fg_person:
                intent = new Intent(getActivity(), ThreeLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_cou_fg_person:
                intent = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_return_fg_person:
                intent = new Intent(getActivity(), RefundActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_scan_fg_person:
                intent = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_eat_fg_person:
                intent = new Intent(getActivity(), FoodActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_learn_fg_person:
                intent = new Intent(getActivity(), TrainActivity.class);
                startActivity(intent);
                break;
            // The shop entry opens ScanActivity, the same target as the scan entry.
            case R.id.txt_shop_fg_person:
                intent = new Intent(getActivity(), ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_set:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            // The head view and the settings entry both open SettingActivity.
            case R.id.fg_person_head:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_fm_person_head:
                intent = new Intent(getActivity(), PointFreeActivity.class);
                startActivity(intent);
                break;
            case R.id.view_simple_title_lin_right:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public void loadPerson() {
        // A LinkedHashMap keeps the parameters in insertion order (time, token, uid) for the query
        // string.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("time", getCurTime());
        // token is put in as a placeholder first so that it already holds its place before uid;
        // the later put only replaces its value.
        linkedHashMap.put("token", "");
        linkedHashMap.put("uid", "" + uid);
        // The TreeMap copy sorts the keys, so the hash input does not depend on insertion order;
        // here the sorted order is time, token, uid.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(linkedHashMap);
        // The hash is computed over the map with the placeholder token still in it, and it then
        // becomes the real token value.
        String token = MD5Utils.md5(treeMap);
        // Putting an existing key into a LinkedHashMap keeps that key's original position, so the
        // order stays time, token, uid.
        linkedHashMap.put("token", token);
        String params = MD5Utils.getStr(linkedHashMap);
        // The encoded parameters are appended straight to the URL because this is a GET with no
        // body.
        sendRequest(TAG_PERSON, Config.getUrl(ApiUtils.URL_PERSON) + params, null, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean success, String requestNo, String result) {
        super.getResult(success, requestNo, result);
        // Failed requests and null bodies are ignored, so the views keep whatever they showed
        // before.
        if (success && result != null) {

            try {

                // Only the TAG_PERSON response is handled here; other tags pass through without
                // effect.
                if (TAG_PERSON.equals(requestNo)) {
                    jsonPerson(result);
                }

            } catch (Exception e) {
                // Malformed JSON, or a response without data, throws inside jsonPerson and is
                // caught here, so the screen is left unchanged.
                e.printStackTrace();
            }

        }
    }

    public void jsonPerson(String result) {
        Gson gson = new Gson();
        // Gson maps the JSON onto UserInfo; getData() is used without a null check, so a missing
        // data object throws here.
        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
        // mContext is used for loading the image, and the avatar is drawn into the circular view
        // from the head_img URL.
        ImageLoader.loadCircleImage(mContext, this.imgCircle, userInfo.getData().getHead_img(), null);
        this.txtName.setText(userInfo.getData().getNick_name());
    }

}
