/*
 * Lets the user add or edit a delivery address through a form for name, phone and street, plus a
 * bottom dialog that walks a three-level region picker (province, city, area). Region lists arrive
 * by tagged GET requests whose replies come back through getResult, which sets the active level
 * flags and hands the JSON to jsonProvince. A row click in itemClick either requests the next
 * level or, at the area level, fills the region text. Each request is signed by putting its
 * parameters into the shared map, copying them into the sorted treeMap and replacing token with
 * their MD5. Saving validates with isSave, then posts an insert or an update depending on the
 * change flag.
 */
package com.zm.wtb.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.SpUtils;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.adapter.PopAreaAdapter;
import com.zm.wtb.bean.ProvinceBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends WtbBaseActivity {

	private EditText act_address_name;
	private EditText act_address_phone;
	private EditText act_address_message;
	private TextView atc_address_area;
	private TextView act_address_select;
	private CheckBox act_address_checkbox;
	private TextView act_address_save;
	private Dialog dialog;
	private RecyclerView pop_listView;
	private TextView pop_address_province;
	private TextView pop_address_city;
	private TextView pop_address_area;
	/**
	 * Request parameters shared by every call. Keys persist between requests, so values from an
	 * earlier step (time, uid, parentid) stay unless they are overwritten or removed.
	 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<>();
	/**
	 * Sorted copy of map, used only as input to MD5Utils.md5. It is cleared before each refill so
	 * stale keys do not enter the signature.
	 */
	private TreeMap<String, String> treeMap = new TreeMap<>();
	private String area;
	private String token;
	/**
	 * The list the adapter displays. It is cleared and refilled in place from one of the three
	 * level lists below.
	 */
	private List<ProvinceBean.DataBean> showDatas;
	/**
	 * Cached level lists. Provinces load once at start; cities and areas are cleared and refetched
	 * whenever their parent level is chosen.
	 */
	private List<ProvinceBean.DataBean> provincesDatas;
	private List<ProvinceBean.DataBean> cityDatas;
	private List<ProvinceBean.DataBean>areaDatas;
	private String TAG_ADDRESS_PROVINCE = "TAG_ADDRESS_PROVINCE";
	private String TAG_ADDRESS_CITY = "TAG_ADDRESS_CITY";
	private String TAG_ADDRESS_INSERT = "TAG_ADDRESS_INSERT";
	private String TAG_ADDRESS_UPDATE = "TAG_ADDRESS_UPDATE";
	private String TAG_ADDRESS_AREA = "TAG_ADDRESS_AREA";
	/**
	 * Positions of the user's picks in provincesDatas, cityDatas and areaDatas, with -1 meaning
	 * nothing chosen. areaIndex goes back to -1 on every province or city pick, which blocks
	 * saving.
	 */
	private int provinceIndex = -1;
	private int cityIndex = -1;
	private int areaIndex = -1;
	/**
	 * Which picker level is active. Every assignment sets exactly one of the three to true, and
	 * jsonProvince and itemClick branch on them.
	 */
	private boolean isProvince = true;
	private boolean isCity = false;
	private boolean isArea = false;
	/**
	 * Sent as "default": set by the prefill in setValue and by checkbox clicks.
	 */
	private int isDefault = 0;
	private Drawable redDb;
	private PopAreaAdapter popAreaAdapter;
	/**
	 * True when editing an existing address identified by addressId, which makes save post an
	 * update instead of an insert.
	 */
	private boolean change;
	private int addressId;
	private String strName;
	private String strMobile;
	private String strAddress;
	private String strAddressList;
	/**
	 * Incoming default flag; any non-zero value prefills the checkbox as checked.
	 */
	private int inDefalut;

	@Override
	protected int getLayoutId() {
		return R.layout.act_adddress;
	}

	/**
	 * Reads the edit extras, binds the form and builds the region dialog. setValue runs last
	 * because it writes into the views bound here.
	 */
	@Override
	protected void initView() {

		super.initView();
		change = getIntent().getBooleanExtra("change", false);
		addressId = getIntent().getIntExtra("addressId", 0);
		strName = getIntent().getStringExtra("name");
		strAddress = getIntent().getStringExtra("address");
		strMobile = getIntent().getStringExtra("mobile");
		strAddressList = getIntent().getStringExtra("addressList");
		inDefalut = getIntent().getIntExtra("isdefault", 0);
		initHead(this);
		if (change) {
			setTitle("修改收货地址", View.VISIBLE, UIUtil.getColor(R.color.color_black));
		} else {
			setTitle("添加收货地址", View.VISIBLE, UIUtil.getColor(R.color.color_black));
		}
		act_address_name = (EditText) findViewById(R.id.act_address_name);
		act_address_phone = (EditText) findViewById(R.id.act_address_phone);
		act_address_message = (EditText) findViewById(R.id.act_address_message);
		act_address_checkbox = (CheckBox) findViewById(R.id.act_address_checkbox);
		act_address_save = (TextView) findViewById(R.id.act_address_save);
		atc_address_area = (TextView) findViewById(R.id.atc_address_area);
		act_address_select = (TextView) findViewById(R.id.act_address_select);
		act_address_select.setOnClickListener(this);
		act_address_save.setOnClickListener(this);
		act_address_checkbox.setOnClickListener(this);
		// pop选择地址
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_address, null);
		dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		pop_listView = (RecyclerView) inflate.findViewById(R.id.pop_listView);
		pop_address_province = (TextView) inflate.findViewById(R.id.pop_address_province);
		pop_address_area = (TextView) inflate.findViewById(R.id.pop_address_area);
		pop_address_city = (TextView) inflate.findViewById(R.id.pop_address_city);
		pop_address_area.setOnClickListener(this);
		pop_address_province.setOnClickListener(this);
		pop_address_city.setOnClickListener(this);
		pop_listView.setLayoutManager(new LinearLayoutManager(this));
		pop_listView.setItemAnimator(new DefaultItemAnimator());
		// popAreaAdapter is still null at this point; initData creates it and sets it again, so
		// initData must run after initView, which also assigns pop_listView.
		pop_listView.setAdapter(popAreaAdapter);
		pop_address_province.setText("请选择");
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);// 添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = d.getWidth(); // 宽度
		// The dialog spans the full display width and half its height; a 1920-pixel-tall display
		// gives 960.
		lp.height = (int) (d.getHeight() * 0.5); // 高度
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(inflate);
		setValue();

	}

	/**
	 * Prefills the form from the intent extras. The prefilled region text alone does not satisfy
	 * isSave, since cityDatas starts empty and areaIndex starts at -1, so the user must pick
	 * province, city and area again.
	 */
	public void setValue() {
		act_address_name.setText(strName);
		act_address_phone.setText(strMobile);
		act_address_select.setText(strAddressList);
		act_address_message.setText(strAddress);
		if (inDefalut == 0) {
			act_address_checkbox.setChecked(false);
		} else {
			act_address_checkbox.setChecked(true);
			isDefault = 1;
		}
	}

	public void loadChange() {

	}

	@Override
	protected void initData() {
		super.initData();
		redDb = getResources().getDrawable(R.mipmap.icon_red_bg);
		showDatas = new ArrayList<>();
		provincesDatas=new ArrayList<>();
		cityDatas=new ArrayList<>();
		areaDatas=new ArrayList<>();
		popAreaAdapter=new PopAreaAdapter(this,showDatas,this);
		pop_listView.setAdapter(popAreaAdapter);
		// Signs the province request: time and token go in, the sorted copy (empty before this) is
		// hashed, and the hash replaces token before the query string is built.
		map.put("time", getCurTime());
		map.put("token", token);
		treeMap.putAll(map);
		token = MD5Utils.md5(treeMap);
		map.put("token", token);
		String paramsStr = MD5Utils.getStr(map);
		sendRequest(TAG_ADDRESS_PROVINCE, Config.getUrl(ApiUtils.URL_ADDRESS_PROVINCE) + paramsStr, null,
				NetLinkerMethod.GET);
	}

	@Override
	public void getResult(boolean success, String requestId, String content) {
		// Dispatches on the tag that was passed to sendRequest; failed requests and null content
		// are ignored.
		if (success) {
			if (content != null)
				if (requestId.equals(TAG_ADDRESS_PROVINCE)) {
					jsonProvince(content);
				} else if (TAG_ADDRESS_CITY.equals(requestId)) {
					// A city reply means a province was picked. Show its name on the province tab,
					// reveal the city tab and switch to the city level before parsing, so
					// jsonProvince fills cityDatas.
					pop_address_province.setText(provincesDatas.get(provinceIndex).getArea_name());
					pop_address_city.setText("请选择");
					pop_address_city.setVisibility(View.VISIBLE);
					isProvince=false;
					isArea=false;
					isCity=true;
					jsonProvince(content);
				} else if(TAG_ADDRESS_AREA.equals(requestId)){
					// Likewise, an area reply shows both chosen names and switches to the area
					// level before parsing.
					pop_address_province.setText(provincesDatas.get(provinceIndex).getArea_name());
					pop_address_city.setText(cityDatas.get(cityIndex).getArea_name());
					pop_address_area.setText("请选择");
					pop_address_area.setVisibility(View.VISIBLE);
					isProvince=false;
					isCity=false;
					isArea=true;
					jsonProvince(content);
				}else if (requestId.equals(TAG_ADDRESS_INSERT)) {
					try {
						JSONObject jsonObject=new JSONObject(content);
						String code=jsonObject.getString("code");
						// The server code is compared as a string. Only "200" closes the screen;
						// any other code keeps the form open with a failure toast.
						if("200".equals(code)){
							finish();
							Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this,"添加失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A reply that is not JSON or has no code field is only logged, with no
						// toast.
						e.printStackTrace();
					}
				}else if (requestId.equals(TAG_ADDRESS_UPDATE)) {
					try {
						JSONObject jsonObject=new JSONObject(content);
						String code=jsonObject.getString("code");
						if("200".equals(code)){
							finish();
							Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this,"修改失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		}
	}
	/**
	 * Resets all three tabs to plain black with no drawables, so focus can then mark exactly one.
	 */
	private void init(TextView txt1,TextView txt2,TextView txt3){
		int color = UIUtil.getColor(R.color.black);
		txt1.setTextColor(color);
		txt2.setTextColor(color);
		txt3.setTextColor(color);
		txt1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
		txt2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
		txt3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);

	}
	/**
	 * Marks the active tab red with the redDb drawable on its bottom edge; redDb is loaded in
	 * initData.
	 */
	private void focus(TextView txt1){
		int color = UIUtil.getColor(R.color.color_red);
		txt1.setTextColor(color);
		txt1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,redDb);
	}
	/**
	 * Parses a region reply into the list for the active level and into showDatas for the adapter.
	 * Provinces are appended, while the city and area lists are replaced. If Gson throws, nothing
	 * is changed and the error is dropped.
	 */
	public void jsonProvince(String content) {
		try {
			ProvinceBean provinceBean = new Gson().fromJson(content, ProvinceBean.class);
			init(pop_address_province, pop_address_city, pop_address_area);
			if(isProvince) {
				provincesDatas.addAll(provinceBean.getData());
				focus(pop_address_province);
			}
			if(isCity){
				cityDatas.clear();
				cityDatas.addAll(provinceBean.getData());
				focus(pop_address_city);
			}
			if(isArea){
				areaDatas.clear();
				areaDatas.addAll(provinceBean.getData());
				focus(pop_address_area);
			}
			showDatas.clear();
			showDatas.addAll(provinceBean.getData());
			popAreaAdapter.refreshData(showDatas);
		} catch (Exception e) {

		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast, returning false.
	 */
	public boolean isSave() {
		boolean save = false;
		if (TextUtils.isEmpty(act_address_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			return save;
		}
		int length = act_address_phone.getText().toString().trim().length();
		// The trimmed phone must be exactly 11 characters. " 13800000000 " passes, while "138 0000
		// 0000" is 13 characters and fails, because inner spaces are kept.
		if (act_address_phone.getText().toString().trim().length() != 11) {
			Toast.makeText(this, "请输入正确联系电话", Toast.LENGTH_SHORT).show();
			return save;
		}
		if (TextUtils.isEmpty(act_address_message.getText().toString().trim())) {
			Toast.makeText(this, "请输入详细地址信息", Toast.LENGTH_SHORT).show();
			return save;
		}
		// A region list is non-empty only after its parent level was picked and its response
		// arrived; an area counts once it is picked after its province and city.
		if(provincesDatas.size()==0){
			Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
			return save;

		}
		if(cityDatas.size()==0){
			Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
			return save;

		}
		if(areaIndex==-1){
			Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
			return save;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.act_address_select:
			// The region field toggles the picker dialog.
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
			break;
		// 是否默认地址
		case R.id.act_address_checkbox:
			if (act_address_checkbox.isChecked()) {
				isDefault = 1;
			} else {
				isDefault = 0;
			}
			break;
		case R.id.act_address_save:
			if (isSave()) {
				// parentid is left in map by itemClick. Removing it and blanking token keeps the
				// signature limited to the save fields plus earlier keys such as time.
				map.remove("parentid");
				map.put("time", getCurTime());
				map.put("token", "");
				map.put("uid", SpUtils.getIntConfig("uid", 0) + "");
				if (change) {
					map.put("id", addressId + "");
					map.put("acceptname", act_address_name.getText().toString().trim());
					map.put("mobile", act_address_phone.getText().toString().trim());
					// Region ids come from the indices set in itemClick. isSave has checked
					// areaIndex, and the province and city indices are those of the last picks.
					map.put("province", provincesDatas.get(provinceIndex).getArea_id()+"");
					map.put("city", cityDatas.get(cityIndex).getArea_id()+"");
					map.put("area", areaDatas.get(areaIndex).getArea_id()+"");
					map.put("address", act_address_message.getText().toString().trim());
					map.put("default", isDefault + "");
					treeMap.clear();
					treeMap.putAll(map);
					// As in the other requests, the hash is computed with token empty and then
					// replaces it.
					token = MD5Utils.md5(treeMap);
					map.put("token", token);
					// Unlike the GET requests, the parameters go as the POST map rather than as a
					// query string.
					sendRequest(TAG_ADDRESS_UPDATE, Config.getUrl(ApiUtils.URL_ADDRESSUPDATE), map, null,
							NetLinkerMethod.POST);
				} else {
					map.put("acceptname", act_address_name.getText().toString().trim());
					map.put("mobile", act_address_phone.getText().toString().trim());
					map.put("province", provincesDatas.get(provinceIndex).getArea_id()+"");
					map.put("city", cityDatas.get(cityIndex).getArea_id()+"");
					map.put("area", areaDatas.get(areaIndex).getArea_id()+"");
					map.put("address", act_address_message.getText().toString().trim());
					map.put("default", isDefault + "");
					treeMap.clear();
					treeMap.putAll(map);
					token = MD5Utils.md5(treeMap);
					map.put("token", token);
					sendRequest(TAG_ADDRESS_INSERT, Config.getUrl(ApiUtils.URL_ADDRESS_INSERT), map, null,
							NetLinkerMethod.POST);
				}
			}
			break;
		case R.id.pop_address_province:
			// Tab clicks only switch the displayed level to its cached list. No request is sent,
			// so a level whose list is still empty shows nothing.
			init(pop_address_province, pop_address_city, pop_address_area);
			focus(pop_address_province);
			isProvince=true;
			isCity=false;
			isArea=false;
			showDatas.clear();
			showDatas.addAll(provincesDatas);
			popAreaAdapter.refreshData(showDatas);
			break;
		case R.id.pop_address_city:
			init(pop_address_province, pop_address_city, pop_address_area);
			focus(pop_address_city);
			isProvince=false;
			isCity=true;
			isArea=false;
			showDatas.clear();
			showDatas.addAll(cityDatas);
			popAreaAdapter.refreshData(showDatas);
			break;
		case R.id.pop_address_area:
			init(pop_address_province, pop_address_city, pop_address_area);
			focus(pop_address_area);
			isProvince=false;
			isCity=false;
			isArea=true;
			showDatas.clear();
			showDatas.addAll(areaDatas);
			popAreaAdapter.refreshData(showDatas);
			break;
		}
	}

	@Override
	public void itemClick(BaseRecycleViewHolder holder, View view, int pos) {
		// At the area level a row is final: store it, write the full region and close the dialog.
		if(isArea){
			areaIndex=pos;
			setAddress();
			pop_address_area.setText(areaDatas.get(areaIndex).getArea_name());
		}else{
		// At the province or city level any earlier area pick is invalidated. The chosen row's id
		// becomes parentid of a signed request for the next level.
		areaIndex = -1;
		map.put("token", "");
		map.put("parentid", showDatas.get(pos).getArea_id()+"");
		treeMap.clear();
		treeMap.putAll(map);
		token = MD5Utils.md5(treeMap);
		map.put("token", token);
		String paramsStr = MD5Utils.getStr(map);
		if (isProvince) {
			// A new province hides the city and area tabs and clears cityDatas until the city
			// reply arrives; getResult then shows the city tab.
			provinceIndex = pos;
			pop_address_city.setVisibility(View.INVISIBLE);
			pop_address_area.setVisibility(View.INVISIBLE);
			act_address_select.setText("");
			cityDatas.clear();
			sendRequest(TAG_ADDRESS_CITY, Config.getUrl(ApiUtils.URL_ADDRESS_CITY) + paramsStr,
					null, NetLinkerMethod.GET);
		}else if(isCity) {
			// A new city likewise clears areaDatas and hides the area tab until its reply arrives.
			cityIndex=pos;
			act_address_select.setText("");
			areaDatas.clear();
			pop_address_area.setVisibility(View.INVISIBLE);
			sendRequest(TAG_ADDRESS_AREA, Config.getUrl(ApiUtils.URL_ADDRESS_AREA) + paramsStr,
					null, NetLinkerMethod.GET);
		}
		}
	}
	/**
	 * Joins the three chosen names without separators into the region field, so it needs all three
	 * indices set.
	 */
	private void setAddress(){
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		act_address_select.setText(provincesDatas.get(provinceIndex).getArea_name() + cityDatas.get(cityIndex).getArea_name() + areaDatas.get(areaIndex).getArea_name());
	}
}
