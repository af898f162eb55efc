/*
 * Lists the signed-in user's shipping addresses and lets each row be picked, edited or deleted;
 * the list is fetched again on every resume. A pick is either returned to the caller as a result
 * with code 1, or, when the pointType extra is 3, confirmed in a dialog and then used to post an
 * add-order request whose success opens GoodWebActivity. Every request builds a LinkedHashMap of
 * parameters with an empty token, copies it into a key-sorted TreeMap for MD5Utils.md5, and writes
 * the result back as token. All replies come back through getResult, which tells them apart by
 * their tag strings.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.AddressListAdapter;
import com.zm.wtb.bean.AddressList;
import com.zm.wtb.bean.CartOrderGoodBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.DialogIosUtils;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends WtbBaseActivity {

    private RecyclerView recyclerView;
    private TextView act_addresslist_add;
    private AddressListAdapter addressListAdapter;
    /**
     * Kept and reused across delete taps, unlike the local maps in load and loadAdd; each delete
     * overwrites every key it uses, so no value from an earlier delete reaches the new request.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private int uid;
    /**
     * Row index of the last delete tap, read back when the delete reply arrives so that row can be
     * dropped from the list.
     */
    private int adddressPotion;
    private String TAG_ADDRESSlIST = "TAG_ADDRESSlIST";
    private String TAG_ADDRESS_DELETE = "TAG_ADDRESS_DELETE";
    private String TAG_ADDRESS_ADD = "TAG_ADDRESS_ADD";
    private DialogIosUtils dialogIosUtils;
    private String token;
    private String goodsidsAdd;
    /**
     * From the pointType intent extra, 0 when absent; 3 makes a row tap confirm the address and
     * place the order here instead of returning it, and the value is also sent as the order type.
     */
    private int pointType;
    private int activityId;
    /**
     * Handed to the adapter in initData and passed again on each refreshData call; load clears it,
     * jsonAddress refills it, and a successful delete removes one entry.
     */
    private List<AddressList.DataBean> addressLists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_adddresslist;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("选择收货地址", View.VISIBLE, UIUtil.getColor(R.color.color_black));
        recyclerView = (RecyclerView) findViewById(R.id.act_addressList_recyclerView);
        act_addresslist_add = (TextView) findViewById(R.id.act_addresslist_add);
        act_addresslist_add.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * From the personAddress intent extra; when it is 1, a row tap outside the pointType 3 case
     * does nothing, so the list can be browsed without returning a choice.
     */
    private int personAddress;

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        // getStringExtra yields null when no goodsids extra is given, and loadAdd sends that value
        // as it is.
        goodsidsAdd = getIntent().getStringExtra("goodsids");
        pointType = getIntent().getIntExtra("pointType", 0);
        activityId = getIntent().getIntExtra("activityId", 0);
        personAddress = getIntent().getIntExtra("personAddress",0);
        // Read once here for loadAdd, while load and the delete path read uid from SpUtils again
        // each time.
        uid = SpUtils.getIntConfig("uid", 0);
        addressListAdapter = new AddressListAdapter(this, addressLists, this);
        recyclerView.setAdapter(addressListAdapter);

    }

    public void initEvent() {
        dialogIosUtils = new DialogIosUtils();
    }

    public void load() {
        // Emptied before the request so the reply replaces the rows instead of appending to them;
        // if the reply fails to parse, the list stays empty.
        addressLists.clear();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        // The empty token is put first so it keeps its place in the LinkedHashMap when the real
        // value is written back, and it is part of the sorted copy that gets hashed.
        map.put("token", "");
        map.put("uid", SpUtils.getIntConfig("uid", 0) + "");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        // The TreeMap orders keys as time, token, uid, so the hash input does not depend on
        // insertion order.
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // getStr turns the ordered map into the text appended to the address-list URL for this
        // GET.
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_ADDRESSlIST, Config.getUrl(ApiUtils.URL_ADDRESSLIST) + params, null, NetLinkerMethod.GET);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows the changes after returning from AddressActivity, where addresses
        // are added or edited.
        load();
    }

    /**
     * 发送添加订单请求
     *
     * @param id
     */
    public void loadAdd(String id) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", uid + "");
        // type carries pointType, which is 3 whenever this path is reached through showDialog.
        map.put("type", pointType + "");
        map.put("activityid", activityId + "");
        map.put("addressid", id + "");
        map.put("goodsids", goodsidsAdd);
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // Unlike load, the parameters go as a POST body; the reply is handled by jsonAddCart.
        sendRequest(TAG_ADDRESS_ADD, Config.getUrl(ApiUtils.URL_ORDER_ADDORDER), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        // Failed requests and null replies are dropped without any message.
        if (success == true && response != null) {
            if (requestId.equals(TAG_ADDRESSlIST)) {
                jsonAddress(response);
            } else if (TAG_ADDRESS_DELETE.equals(requestId)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        //删除成功
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removes the row by the index saved at the tap instead of reloading the
                        // whole list.
                        addressLists.remove(adddressPotion);
                        addressListAdapter.refreshData(addressLists);
                    } else {
                        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without a code field ends here, with no toast.
                    e.printStackTrace();
                }
            } else if (TAG_ADDRESS_ADD.equals(requestId)) {
                jsonAddCart(response);
            }
        }
    }

    /**
     * 解析统一下订单处理
     *
     * @param response
     */
    public void jsonAddCart(String response) {
        try {
            Gson gson = new Gson();
            CartOrderGoodBean cartOrder = gson.fromJson(response, CartOrderGoodBean.class);
            // The server message is shown whatever the code is; only code "200" moves on.
            Toast.makeText(this, cartOrder.getMsg(), Toast.LENGTH_SHORT).show();
            if ("200".equals(cartOrder.getCode())) {
                // Opens the returned web page with its act_id and closes this screen, so going
                // back does not return to the address list.
                Intent intent = new Intent(this, GoodWebActivity.class);
                intent.putExtra("pointWebUrl", cartOrder.getData().getUrl());
                intent.putExtra("act_id", cartOrder.getData().getAct_id());
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址解析
     *
     * @param response
     */
    public void jsonAddress(String response) {
        try {
            Gson gson = new Gson();
            AddressList address = gson.fromJson(response, AddressList.class);
            // ArrayList.addAll throws on a null data field; the empty catch then leaves the list
            // as load cleared it.
            addressLists.addAll(address.getData());
            addressListAdapter.refreshData(addressLists);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_addresslist_add: {
                Intent intent = new Intent(this, AddressActivity.class);
                // The new address appears through the reload in onResume, not through a result.
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
        AddressList.DataBean dataBean = addressLists.get(pos);
        switch (view.getId()) {
            case R.id.item_address: {
                // With pointType 3, a tap opens a confirm dialog titled province + city + area,
                // and the order is sent only from the dialog callback.
                if (pointType == 3) {
                    showDialog(dataBean.getProvince_name() + dataBean.getCity_name() + dataBean.getArea_name(), dataBean.getId() + "");
                }else {
                    if (personAddress!=1){

                        // Returns the choice with result code 1; CartOrderActivity reads these
                        // same extras in onActivityResult. The address here is province + city +
                        // area, without the street part that the edit path sends.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("addressId", addressLists.get(pos).getId());
                        mIntent.putExtra("accept_name", addressLists.get(pos).getAccept_name());
                        mIntent.putExtra("address", addressLists.get(pos).getProvince_name() + addressLists.get(pos).getCity_name() + addressLists.get(pos).getArea_name());
                        mIntent.putExtra("mobile", addressLists.get(pos).getMobile());
                        setResult(1, mIntent);
                        finish();
                    }
                }
            }
            break;
            case R.id.item_select_address_change: {
                // Opens AddressActivity filled with the row's current values; the edited row shows
                // up through the reload in onResume.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("addressId", addressLists.get(pos).getId());
                intent.putExtra("name", addressLists.get(pos).getAccept_name());
                intent.putExtra("address", addressLists.get(pos).getAddress());
                intent.putExtra("mobile", addressLists.get(pos).getMobile());
                intent.putExtra("isdefault", addressLists.get(pos).getDefaultX());
                intent.putExtra("addressList", addressLists.get(pos).getProvince_name() + addressLists.get(pos).getCity_name() + addressLists.get(pos).getArea_name());
                intent.putExtra("change", true);//处理修改
                startActivity(intent);
            }
            break;
            case R.id.item_select_address_delete: {
                adddressPotion = pos;
                map.put("time", getCurTime());
                map.put("token", "");
                // Removing and re-adding uid keeps the key order time, token, id, uid on every
                // delete, because put alone leaves an existing key in its old place.
                map.remove("uid");
                map.put("id", addressLists.get(pos).getId() + "");
                map.put("uid", SpUtils.getIntConfig("uid", 0) + "");
                // putAll overwrites the same four keys in the kept treeMap, so the hash covers
                // this delete's values with token still empty.
                treeMap.putAll(map);
                token = MD5Utils.md5(treeMap);
                map.put("token", token);
                MD5Utils.getStr(map);
                // The parameter map itself is the POST body; a code "200" reply removes the row in
                // getResult.
                sendRequest(TAG_ADDRESS_DELETE, Config.getUrl(ApiUtils.URL_ADDRESS_DELETE), map, NetLinkerMethod.POST);
            }
            break;
        }
    }

    public void showDialog(String title, final String id) {
        // The callback passed here runs loadAdd with the tapped row's id, placing the order from
        // this screen.
        dialogIosUtils.showDialog(this, title, "确认地址", "重选", new DialogIosUtils.DialogCallBack() {
            @Override
            public void exectEvent() {
                loadAdd(id);
            }
        });

    }
}
