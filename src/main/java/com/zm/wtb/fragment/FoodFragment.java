/*
 * Drives a food menu screen made of a category list, a dish list for the chosen category, and a
 * bottom dialog for picking a dish spec and quantity. initView builds the dialog views and both
 * list adapters, and initListener then attaches listeners to the lists and the dialog controls.
 * initData reads uid and fires the menu request. All requests share map and treeMap, and getResult
 * routes each reply by tag to jsonMenu, jsonFood or jsonCart. Cart changes from the row buttons or
 * the dialog reach loadCart once goodsId and product_id are set; a successful reply clears the
 * lists and reloads the menu, restoring titlePosition and contentPosition.
 */
package com.zm.wtb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsFoodActivity;
import com.zm.wtb.activity.FoodActivity;
import com.zm.wtb.adapter.FoodGridAdapter;
import com.zm.wtb.adapter.MenuAdapter;
import com.zm.wtb.adapter.MenuFoodAdapter;
import com.zm.wtb.bean.Goodsids;
import com.zm.wtb.bean.MenuFoodBean;
import com.zm.wtb.bean.SpaceBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点餐
 */
public class FoodFragment extends WtbBaseFragment implements MenuFoodAdapter.ModifyCountInterface, AdapterView.OnItemClickListener {

    private ListView lvTitle;
    private LinearLayout act_train_weekCalendar;
    private ListView lvContent;
    private FoodActivity foodActivity;
    private Dialog dialog;
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();

    /**
     * Categories from the last menu load. jsonMenu appends to this list, so it must be cleared
     * before a reload, as jsonCart does.
     */
    private List<MenuFoodBean.DataBean.CateListBean> menuList = new ArrayList<>();
    /**
     * Spec values of the dish whose dialog is open, shared with the dialog grid adapter.
     */
    private List<SpaceBean.DataBean.ValueBean> startList = new ArrayList<>();
    /**
     * Dishes of the selected category, shared with MenuFoodAdapter and indexed by row position in
     * clicks and in the cart callbacks.
     */
    private List<MenuFoodBean.DataBean.CateListBean.MenuBean> menuFoodList = new ArrayList<>();
    private MenuAdapter menuAdapter;
    private MenuFoodAdapter menuFoodAdapter;
    private String TAG_MENU = "TAG_MENU";
    private String TAG_FOODSPACE = "TAG_FOODSPACE";
    private String TAG_FOODCART = "TAG_FOODCART";

    private MyGridView pop_grid_start;
    private FoodGridAdapter pop_start_adapter;
    private TextView pop_name_start, pop_food_num;
    private ImageView pop_fg_eat_decrease, pop_fg_eat_inve;
    private ImageView pop_details_image;
    private LinearLayout pop_btn_lin;
    private TextView pop_btn_shop;
    private TextView pop_btn_sure;

    /**
     * Spec id that loadCart sends as product_id; while it is null no spec has been picked, and the
     * dialog's count buttons and confirm do nothing.
     */
    private String product_id;

    private int uid;

    private List<String> idList = new ArrayList<>();
    /**
     * Total item count from the last menu reply, forwarded to FoodActivity.
     */
    private int totalCount = 0;
    /**
     * Quantity shown in the dialog and sent by its confirm button; the decrease button stops it at
     * 0.
     */
    private int spaceNum = 0;
    private double mtotalPrice = 0;//总价
    /**
     * Rebuilt on every jsonMenu call from the dishes whose cart_num is above zero, each stored as
     * num and product_id strings.
     */
    private List<Goodsids> goodsidsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_food;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Creates the dialog views first, because initListener registers on them later and
        // initEvent gives the spec grid its adapter.
        initDialog();
        // The hosting activity must be a FoodActivity, since jsonMenu reports totals to it.
        foodActivity = (FoodActivity) getActivity();
        lvTitle = (ListView) rootView.findViewById(R.id.fg_food_title);
        lvContent = (ListView) rootView.findViewById(R.id.fg_food_content);
        act_train_weekCalendar = (LinearLayout) rootView.findViewById(R.id.act_train_weekCalendar);

        initEvnet();
    }

    public void initEvnet() {
        act_train_weekCalendar.setVisibility(View.GONE);
        lvTitle.setVisibility(View.VISIBLE);
        menuAdapter = new MenuAdapter(mContext, menuList);
        lvTitle.setAdapter(menuAdapter);
        menuFoodAdapter = new MenuFoodAdapter(mContext, menuFoodList, this);
        lvContent.setAdapter(menuFoodAdapter);
    }

    /**
     * Relies on initView having run, because the dialog controls registered here are created there
     * by initDialog.
     */
    @Override
    protected void initListener() {
        super.initListener();
        lvTitle.setOnItemClickListener(this);
        lvContent.setOnItemClickListener(this);
        pop_grid_start.setOnItemClickListener(this);

        pop_btn_shop.setOnClickListener(this);
        pop_btn_sure.setOnClickListener(this);
        pop_fg_eat_decrease.setOnClickListener(this);
        pop_fg_eat_inve.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pop_btn_shop:
                // The shop button swaps itself for the button row that holds the confirm button.
                pop_btn_shop.setVisibility(View.GONE);
                pop_btn_lin.setVisibility(View.VISIBLE);
                break;
            case R.id.pop_fg_eat_decrease:
                // Count changes need a spec to be picked first.
                if (product_id != null) {
                    if (spaceNum > 0) {
                        spaceNum--;
                        pop_food_num.setText("" + spaceNum);
                    }
                }
                break;
            case R.id.pop_fg_eat_inve:
                if (product_id != null) {
                    spaceNum++;
                    pop_food_num.setText("" + spaceNum);
                }
                break;
            case R.id.pop_btn_sure:
                // The dialog's count is sent as the new total quantity for goodsId, which doSpace
                // set when it opened the dialog.
                if (product_id != null && spaceNum >= 0) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    loadCart(spaceNum);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.fg_food_title:
                // Remembered so that the menu reload after a cart change reopens the same
                // category.
                titlePosition = i;
                menuFoodList.clear();
                menuFoodList.addAll(menuList.get(i).getMenu());
                menuAdapter.refreshIndex(i);
                menuFoodAdapter.refreshView(menuFoodList);
                break;
            case R.id.fg_food_content:
                Intent intent = new Intent(getActivity(), DetailsFoodActivity.class);
                // The dish id is passed as an int extra.
                intent.putExtra("goodsId", menuFoodList.get(i).getId());
                startActivity(intent);
                break;
            case R.id.pop_grid_start:
                /*弹窗-选择规格*/
                pop_start_adapter.focused(i);
                // Picking a spec loads that spec's current quantity and id into the dialog state,
                // so that confirm updates this spec.
                spaceNum = startList.get(i).getNum();
                pop_food_num.setText("" + startList.get(i).getNum());
                product_id = "" + startList.get(i).getId();
                break;
        }
    }

    public void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_fg_food, null);
        /*弹窗*/
        pop_name_start = (TextView) view.findViewById(R.id.pop_name_start);
        pop_grid_start = (MyGridView) view.findViewById(R.id.pop_grid_start);
        pop_food_num = (TextView) view.findViewById(R.id.pop_food_num);
        pop_fg_eat_decrease = (ImageView) view.findViewById(R.id.pop_fg_eat_decrease);
        pop_fg_eat_inve = (ImageView) view.findViewById(R.id.pop_fg_eat_inve);
        pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);

        pop_btn_lin = (LinearLayout) view.findViewById(R.id.pop_btn_lin);
        pop_btn_shop = (TextView) view.findViewById(R.id.pop_btn_shop);
        pop_btn_sure = (TextView) view.findViewById(R.id.pop_btn_sure);

        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);    //此处可以设置dialog显示的位置
        //移动动画
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is anchored at the bottom, at full display width and half the display height;
        // for example, a 1080x1920 display gives 1080 by 960.
        lp.width = display.getWidth();    //设置宽度
        lp.height = (int) (display.getHeight() * 0.5); //设置高度
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadMenu();
    }

    public void loadMenu() {
        treeMap.clear();
        map.clear();
        // Signed the same way as the other requests: the empty token is part of the key-sorted set
        // hashed by MD5Utils.md5, and the hash replaces it before MD5Utils.getStr builds the query
        // from map.
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_MENU, Config.getUrl(ApiUtils.URL_MENU) + params, null, NetLinkerMethod.GET);
    }

    public void initEvent() {
        // uid must be read before loadMenu, which initData calls right after this method.
        uid = SpUtils.getIntConfig("uid", 0);
        pop_start_adapter = new FoodGridAdapter(mContext, startList);
        pop_grid_start.setAdapter(pop_start_adapter);
    }

    /*获取 商品规格*/
    public void loadSpace(int id) {
        // Requests the spec groups of the given dish id; the reply lands in jsonFood.
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", "" + id);
        map.put("uid", "" + uid);
        treeMap.clear();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_FOODSPACE, Config.getUrl(ApiUtils.URL_FOODSPACE) + params, null, NetLinkerMethod.GET);
    }

    /*菜品的加减请求网络接口*/
    public void loadCart(int count) {
        // Sent as a POST body rather than a query. num is the target quantity, not a change, so
        // doIncrease on a cart_num of 2 sends 3.
        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        map.put("type", "1");
        map.put("id", "" + goodsId);
        map.put("product_id", product_id);
        map.put("isdel", "0");
        map.put("num", "" + count);
        treeMap.clear();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        sendRequest(TAG_FOODCART, Config.getUrl(ApiUtils.URL_FOODCART), map, NetLinkerMethod.POST);
    }


    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success && response != null) {
            if (TAG_MENU.equals(requestId)) {//菜单
                jsonMenu(response);
            } else if (TAG_FOODSPACE.equals(requestId)) {//菜品规格
                jsonFood(response);
            } else if (TAG_FOODCART.equals(requestId)) {//菜品添加成功
                jsonCart(response);
            }
        }
    }

    public void jsonCart(String response) {
        try {
            String code = new JSONObject(response).getString("code");
            // On success both lists are emptied because jsonMenu appends to them; the reload then
            // brings back the new cart counts and totals.
            if ("200".equals(code)) {
                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                menuList.clear();
                menuFoodList.clear();
                loadMenu();
            } else {
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jsonMenu(String response) {
        try {
            MenuFoodBean menuBena = new Gson().fromJson(response, MenuFoodBean.class);

            // titlePosition chooses which category's dishes fill the content list and stays 0
            // until a category is tapped; the two setSelection calls scroll back to where the user
            // last acted.
            totalCount = menuBena.getData().getAll_num();
            menuList.addAll(menuBena.getData().getCate_list());
            menuFoodList.addAll(menuBena.getData().getCate_list().get(titlePosition).getMenu());

            menuFoodAdapter.refreshView(menuFoodList);
            menuAdapter.refreshView(menuList);
            lvTitle.setSelection(titlePosition);
            lvContent.setSelection(contentPosition);

            goodsidsList.clear();
            for (int i = 0; i < menuList.size(); i++) {
                List<MenuFoodBean.DataBean.CateListBean.MenuBean> menuBean = menuList.get(i).getMenu();
                for (int j = 0; j < menuBean.size(); j++) {
                    MenuFoodBean.DataBean.CateListBean.MenuBean menuFoodBean = menuBean.get(j);
                    if (menuFoodBean.getCart_num() > 0) {
                        Goodsids goodsids = new Goodsids();
                        goodsids.setNum("" + menuFoodBean.getCart_num());
                        goodsids.setProduct_id("" + menuFoodBean.getProduct_id());
                        goodsidsList.add(goodsids);
                    }
                }
            }
            foodActivity.totalFood(totalCount, menuBena.getData().getAll_price());
        } catch (Exception e) {
            // A parse or index failure skips the remaining steps, so totalFood is not called for
            // that reply.
            e.printStackTrace();
        }
    }

    private void jsonFood(String response) {
        try {
            SpaceBean spaceBean = new Gson().fromJson(response, SpaceBean.class);
            // Only a dish with exactly one spec group fills the grid. Otherwise startList stays
            // empty, as doSpace left it, and the grid refreshes with nothing in it.
            if (spaceBean.getData().size() == 1) {
                SpaceBean.DataBean valueBean = spaceBean.getData().get(0);
                pop_name_start.setText(valueBean.getName());
                startList.addAll(valueBean.getValue());
                // Preselects a spec the cart already holds; when several do, the last one wins, so
                // nums 0, 2, 3 leave spaceNum at 3 and focus on index 2.
                for (int i = 0; i < valueBean.getValue().size(); i++) {
                    int number = valueBean.getValue().get(i).getNum();
                    if (number > 0) {
                        pop_food_num.setText("" + number);
                        product_id = "" + valueBean.getValue().get(i).getId();
                        spaceNum = number;
                        pop_start_adapter.focused(i);
                    }
                }
            }
            pop_start_adapter.refreshView(startList);
        } catch (Exception e) {
        }
    }

    /**
     * Dish id that loadCart sends; it is set by doSpace, doIncrease and doDecrease.
     */
    private int goodsId;
    /**
     * Dish row last changed, used to restore the dish list's scroll after a reload.
     */
    private int contentPosition;
    /**
     * Category row last chosen, used by jsonMenu to refill the dish list.
     */
    private int titlePosition;

    @Override
    public void doIncrease(int childPosition, TextView showCountView, View decreaseView, MenuFoodBean.DataBean.CateListBean.MenuBean menuBean) {
        contentPosition = childPosition;
        // The bean is updated at once, so the row shows the new count before the server answers;
        // for example, cart_num 2 becomes 3 and loadCart(3) follows.
        int count = menuBean.getCart_num();
        count++;
        menuBean.setCart_num(count);
        menuFoodAdapter.refreshView(menuFoodList);
        menuFoodAdapter.notifyDataSetChanged();
        goodsId = menuFoodList.get(childPosition).getId();
        product_id = "" + menuFoodList.get(childPosition).getProduct_id();
        loadCart(count);
    }

    @Override
    public void doDecrease(int childPosition, TextView showCountView, View decreaseView, MenuFoodBean.DataBean.CateListBean.MenuBean menuBean) {
        contentPosition = childPosition;
        int count = menuBean.getCart_num();
        // Pre-decrement: a dish at 0 gives -1 and nothing is sent, while a dish at 1 is set to 0
        // and loadCart(0) is sent.
        if (--count >= 0) {
            menuBean.setCart_num(count);
            product_id = "" + menuFoodList.get(childPosition).getProduct_id();
            menuFoodAdapter.refreshView(menuFoodList);
            goodsId = menuFoodList.get(childPosition).getId();
            product_id = "" + menuFoodList.get(childPosition).getProduct_id();
            menuFoodAdapter.notifyDataSetChanged();
            loadCart(count);
        }
    }

    @Override
    public void doSpace(int childPosition, View showCountView) {
        contentPosition = childPosition;
        // Cleared before jsonFood appends this item's specs; no spec or count of an earlier row.
        startList.clear();
        // Resets the selection so that no spec id or count left over from another dish can be
        // confirmed before this dish's specs arrive.
        pop_start_adapter.focused(-1);
        product_id = null;
        spaceNum = 0;
        pop_food_num.setText("" + spaceNum);
        // Tapping while the dialog is showing closes it instead, but the spec request below is
        // still sent.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
        ImageLoader.loadImage(mContext, pop_details_image, menuFoodList.get(childPosition).getAd_img(), null);

        //点击条目显示规格
        goodsId = menuFoodList.get(childPosition).getId();
        loadSpace(menuFoodList.get(childPosition).getId());

    }

}
