/*
 * Shows one day's train food menu as a category list beside the items of the chosen category, and
 * lets the user change cart counts either from an item row or through a bottom dialog of specs.
 * Three events clear the lists and call loadMenu: a day picked in the week calendar, initData, and
 * a successful cart change. jsonMenu then refills the lists and reports the totals to the hosting
 * TrainActivity. The row callbacks and the dialog set goodsId, product_id and contentPosition,
 * which loadCart reads, so these fields must be set before each POST. Every request is signed the
 * same way, and getResult routes its answer by tag.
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
import com.caltatra.applib.utils.DateUtil;
import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.utils.SpUtils;
import com.necer.ncalendar.calendar.WeekCalendar;
import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsTrainActivity;
import com.zm.wtb.activity.TrainActivity;
import com.zm.wtb.adapter.FoodGridAdapter;
import com.zm.wtb.adapter.MenuTrainAdapter;
import com.zm.wtb.adapter.TrainMenuTitleAdapter;
import com.zm.wtb.bean.MenuTrainBean;
import com.zm.wtb.bean.SpaceBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.LocalDate;
import org.json.JSONObject;

public class TrainMenuFragment extends WtbBaseFragment implements MenuTrainAdapter.ModifyCountInterface, OnWeekCalendarChangedListener {
    private ListView titleView;
    private ListView contentView;
    private WeekCalendar nCalendar;

    private Dialog dialog;
    private LinearLayout pop_btn_lin;
    private TextView pop_name_start, pop_food_num, pop_btn_shop, pop_btn_sure;
    private MyGridView pop_grid_start;
    private ImageView pop_fg_eat_decrease, pop_fg_eat_inve, pop_details_image;
    private FoodGridAdapter pop_start_adapter;
    /**
     * map holds the request parameters in insertion order for the URL or the POST body, and
     * treeMap is a key-sorted copy used only to compute the token. Every request reuses both maps,
     * so each loader clears them first.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private TreeMap<String, String> treeMap = new TreeMap<>();
    private TrainMenuTitleAdapter menuAdapter;
    /**
     * menuFoodList holds the items of the menuList entry at titlePosition. Both lists are cleared
     * and refilled in place, then handed to the adapters' refreshView.
     */
    private List<MenuTrainBean.DataBean.CateListBean> menuList = new ArrayList<>();
    /**
     * Spec values of the item whose dialog was last opened. doSpace clears the list and jsonFood
     * appends to it.
     */
    private List<SpaceBean.DataBean.ValueBean> startList = new ArrayList<>();
    private List<MenuTrainBean.DataBean.CateListBean.MenuBean> menuFoodList = new ArrayList<>();
    private MenuTrainAdapter menuFoodAdapter;
    private String TAG_TRAIN_MENU = "TAG_TRAIN_MENU";
    private String TAG_TRAIN_SPACE = "TAG_TRAIN_SPACE";
    private String TAG_TRAIN_CHANGE = "TAG_TRAIN_CHANGE";
    private int uid;
    private List<String> idList = new ArrayList<>();
    private int totalCount = 0;
    /**
     * The dialog's count for the chosen spec. On confirm it is sent as the absolute num, not as a
     * step.
     */
    private int spaceNum = 0;
    private double mtotalPrice = 0.0;
    private String product_id;
    private String spaceStart;
    /**
     * Both positions are kept so that jsonMenu, after a reload, restores the same category and
     * scrolls back to the row last touched.
     */
    private int titlePosition;
    private int contentPosition;
    private TrainActivity trainActivity;
    /**
     * Id of the item last touched from a row or the dialog. loadCart sends it as "id".
     */
    private int goodsId;
    private int isdel;
    /** The week calendar's chosen day, today at the start. */
    private LocalDate day = LocalDate.now();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_food;
    }

    @Override
    public void initView(View rootView) {
        // initDialog must run before the pop_ listeners below are set, because those views exist
        // only once the dialog layout is inflated.
        super.initView(rootView);
        initDialog();
        // The cast requires this fragment to be hosted by TrainActivity, and jsonMenu calls
        // totalFood on it.
        trainActivity = (TrainActivity) getActivity();
        titleView = (ListView) rootView.findViewById(R.id.fg_food_title);
        nCalendar = (WeekCalendar) rootView.findViewById(R.id.weekCalendar);
        contentView = (ListView) rootView.findViewById(R.id.fg_food_content);
        menuAdapter = new TrainMenuTitleAdapter(mContext, menuList);
        titleView.setAdapter(menuAdapter);
        menuFoodAdapter = new MenuTrainAdapter(mContext, menuFoodList, this);
        contentView.setAdapter(menuFoodAdapter);
        titleView.setVisibility(View.VISIBLE);
        pop_fg_eat_decrease.setOnClickListener(this);
        pop_fg_eat_inve.setOnClickListener(this);
        titleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // titlePosition is saved here so that jsonMenu picks this same category's items
                // after any reload.
                titlePosition = i;
                menuFoodList.clear();
                menuFoodList.addAll(menuList.get(i).getMenu());
                menuAdapter.refreshIndex(i);
                menuFoodAdapter.refreshView(menuFoodList);
            }
        });
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes menuFoodList, the list just given to the content adapter, so the
                // detail screen gets the tapped item's id.
                Intent detailsIntent = new Intent(getActivity(), DetailsTrainActivity.class);
                detailsIntent.putExtra("goodsId", menuFoodList.get(i).getId());
                startActivity(detailsIntent);
            }
        });
        pop_grid_start.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a spec replaces the dialog's count with that spec's own count and sets
                // product_id, which unlocks the +/- buttons and confirm. For example, a spec with
                // num 3 shows "3" and sets spaceNum to 3.
                pop_start_adapter.focused(i);
                spaceStart = startList.get(i).getVal();
                spaceNum = startList.get(i).getNum();
                pop_food_num.setText(startList.get(i).getNum() + "");
                product_id = startList.get(i).getId() + "";
            }
        });
        pop_btn_shop.setOnClickListener(this);
        pop_btn_sure.setOnClickListener(this);
        nCalendar.setOnWeekCalendarChangedListener(this);

    }

    @Override
    public void onWeekCalendarChanged(LocalDate date) {
        day = date;
        // The lists are cleared because jsonMenu appends to them rather than replacing them.
        menuList.clear();
        menuFoodList.clear();
        loadMenu();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pop_btn_shop:
                // The shop button gives way to the row holding the counter and the confirm button.
                pop_btn_shop.setVisibility(View.GONE);
                pop_btn_lin.setVisibility(View.VISIBLE);
                break;
            case R.id.pop_fg_eat_decrease:
                if (product_id == null) {
                    Toast.makeText(getActivity(), "请先选择规格", Toast.LENGTH_SHORT).show();
                } else {
                    // The +/- buttons only change the local count, and nothing is sent until
                    // confirm. spaceNum can fall to -1 while the label stays at 0, and confirm
                    // then refuses the negative count.
                    spaceNum--;
                    if (spaceNum >= 0) {
                        pop_food_num.setText(spaceNum + "");
                    }
                }
                break;
            case R.id.pop_fg_eat_inve:
                if (product_id == null) {
                    Toast.makeText(getActivity(), "请先选择规格", Toast.LENGTH_SHORT).show();
                } else {
                    spaceNum++;
                    pop_food_num.setText(spaceNum + "");
                }
                break;
            case R.id.pop_btn_sure:
                if (product_id == null || spaceNum < 0) {
                    Toast.makeText(getActivity(), "请先选择规格", Toast.LENGTH_SHORT).show();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Sends spaceNum as the absolute count for the product_id chosen in the dialog
                    // and the goodsId set by doSpace.
                    loadCart(spaceNum);
                }
                break;

        }
    }

    public void initDialog() {
        // The dialog and its views are built once, and the same ones are reused for every item.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_fg_food, null);
        pop_name_start = (TextView) view.findViewById(R.id.pop_name_start);
        pop_grid_start = (MyGridView) view.findViewById(R.id.pop_grid_start);
        pop_food_num = (TextView) view.findViewById(R.id.pop_food_num);
        pop_fg_eat_decrease = (ImageView) view.findViewById(R.id.pop_fg_eat_decrease);
        pop_fg_eat_inve = (ImageView) view.findViewById(R.id.pop_fg_eat_inve);
        pop_details_image = (ImageView) view.findViewById(R.id.pop_details_image);
        pop_btn_lin = (LinearLayout) view.findViewById(R.id.pop_btn_lin);
        pop_btn_shop = (TextView) view.findViewById(R.id.pop_btn_shop);
        pop_btn_sure = (TextView) view.findViewById(R.id.pop_btn_sure);

        //设置对话框大小
        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle);  //添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);  //设置padding,使视图左右边框与屏幕更好的长宽比
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参值
        // On a 1080 by 1920 display the dialog is 1080 wide and 960 tall; the int cast drops any
        // fraction.
        p.width = d.getWidth(); //宽度设置为全屏
        p.height = (int) (d.getHeight() * 0.5); //高度设置为半屏高
        dialog.getWindow().setAttributes(p);

        dialog.setContentView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        // initEvent runs first so that uid is read from preferences before loadMenu puts it in the
        // request.
        initEvent();
        loadMenu();

    }

    public void loadMenu() {

        treeMap.clear();
        map.clear();
        map.put("time", getCurTime());
        // The empty token is put early so the real token keeps this position when it replaces the
        // placeholder later. The hashed copy therefore contains a token key with an empty value.
        map.put("token", "");
        map.put("uid", "" + uid);
        // Local midnight of the calendar's day, divided by 1000 to get seconds, the same unit
        // getCurTime uses.
        map.put("stime", DateUtil.string2long(day.toString("yyyy-MM-dd") + " 00:00:00") / 1000L + "");
        treeMap.putAll(map);
        // The token is MD5Utils.md5 over the key-sorted copy. Putting it back under the same key
        // leaves its place in the LinkedHashMap unchanged.
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        // A GET request with the encoded parameters appended to the URL; its response comes back
        // to getResult under TAG_TRAIN_MENU.
        sendRequest(TAG_TRAIN_MENU, Config.getUrl(ApiUtils.URL_TRAIN_MENU) + params, null, NetLinkerMethod.GET);

    }

    public void initEvent() {
        uid = SpUtils.getIntConfig("uid", 0);
        pop_start_adapter = new FoodGridAdapter(mContext, startList);
        pop_grid_start.setAdapter(pop_start_adapter);
    }

    public void loadSpace(int id) {

        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("id", id + "");
        map.put("uid", uid + "");
        treeMap.clear();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_TRAIN_SPACE, Config.getUrl(ApiUtils.URL_TRAIN_SPACE) + params, null, NetLinkerMethod.GET);
    }

    public void loadCart(int count) {

        map.clear();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("uid", "" + uid);
        // num is the new absolute count the callers computed. For example, doIncrease on a row
        // with cart_num 2 sends num=3.
        map.put("type", "1");
        map.put("id", goodsId + "");
        map.put("product_id", product_id);
        map.put("isdel", isdel + "");
        map.put("num", count + "");
        treeMap.clear();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        // A POST request: the signed map goes as the body, and no parameters are added to the URL.
        sendRequest(TAG_TRAIN_CHANGE, Config.getUrl(ApiUtils.URL_TRAIN_CHANGE), map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        // Failed or null responses are ignored. Each tag leads to its own parser, and a cart
        // change is answered here.
        if (success && response != null) {
            if (TAG_TRAIN_MENU.equals(requestId)) {
                jsonMenu(response);
            } else if (TAG_TRAIN_SPACE.equals(requestId)) {
                jsonFood(response);
            } else if (TAG_TRAIN_CHANGE.equals(requestId)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // product_id is cleared so the dialog needs a fresh spec choice. The lists
                        // are emptied and the menu reloaded so that counts and totals come from
                        // the server.
                        product_id = null;
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        menuList.clear();
                        menuFoodList.clear();
                        loadMenu();
                    } else {
                        Toast.makeText(mContext, "添加失败," + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        }
    }

    private void jsonMenu(String response) {
        try {
            MenuTrainBean menuBena = new Gson().fromJson(response, MenuTrainBean.class);
            // all_num and all_price from the response are passed to TrainActivity.totalFood.
            totalCount = menuBena.getData().getAll_num();
            menuList.addAll(menuBena.getData().getCate_list());
            // Uses the saved titlePosition so the category shown before the reload is shown again.
            menuFoodList.addAll(menuBena.getData().getCate_list().get(titlePosition).getMenu());
            menuFoodAdapter.refreshView(menuFoodList);
            menuAdapter.refreshView(menuList);
            titleView.setSelection(titlePosition);
            contentView.setSelection(contentPosition);
            trainActivity.totalFood(totalCount, menuBena.getData().getAll_price());
        } catch (Exception E) {
            E.printStackTrace();
        }
    }


    private void jsonFood(String response) {
        try {
            SpaceBean spaceBean = new Gson().fromJson(response, SpaceBean.class);
            // A response is shown only when it has exactly one spec group. Otherwise startList
            // stays empty after doSpace cleared it.
            if (spaceBean.getData().size() == 1) {
                SpaceBean.DataBean valueBean = spaceBean.getData().get(0);
                pop_name_start.setText(valueBean.getName());
                startList.addAll(valueBean.getValue());
                for (int i = 0; i < spaceBean.getData().get(0).getValue().size(); i++) {
                    int number = spaceBean.getData().get(0).getValue().get(i).getNum();

                    // Each spec with a count above 0 is preselected in turn, so the last one wins.
                    // For example, counts 0, 2, 1 leave index 2 focused, spaceNum 1 and that
                    // spec's id as product_id.
                    if (number > 0) {
                        pop_food_num.setText(number + "");
                        product_id = valueBean.getValue().get(i).getId() + "";
                        spaceNum = number;
                        pop_start_adapter.focused(i);
                    }
                }
            }
            pop_start_adapter.refreshView(startList);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void doIncrease(int childPosition, TextView showCountView, View decreaseView, MenuTrainBean.DataBean.CateListBean.MenuBean menuBean) {
        // The row's cart_num is raised and redrawn before the request is sent. product_id comes
        // from the row itself, so no dialog choice is needed.
        contentPosition = childPosition;

        int count = menuBean.getCart_num();
        count++;
        menuBean.setCart_num(count);
        menuFoodAdapter.refreshView(menuFoodList);
        menuFoodAdapter.notifyDataSetChanged();
        goodsId = menuFoodList.get(childPosition).getId();
        product_id = menuFoodList.get(childPosition).getProduct_id() + "";

        loadCart(count);
    }

    @Override
    public void doDecrease(int childPosition, TextView showCountView, View decreaseView, MenuTrainBean.DataBean.CateListBean.MenuBean menuBean) {
        contentPosition = childPosition;
        // The count is computed from the row's current cart_num. For example, 1 becomes 0, which
        // is stored and sent as num=0.
        int count = menuBean.getCart_num();
        count--;
        // At 0 the server drops the line; nothing below 0 is sent.
        if (count >= 0) {
            menuBean.setCart_num(count);
            product_id = menuFoodList.get(childPosition).getProduct_id() + "";
            menuFoodAdapter.refreshView(menuFoodList);
            goodsId = menuFoodList.get(childPosition).getId();
            product_id = menuFoodList.get(childPosition).getProduct_id() + "";
            menuFoodAdapter.notifyDataSetChanged();
            loadCart(count);
        }

    }

    @Override
    public void doSpace(int childPosition, View showCountView) {
        // Tapping while the dialog is open closes it; the steps below run either way.
        contentPosition = childPosition;
        // Cleared before jsonFood appends this item's specs; no spec of an earlier item stays picked.
        startList.clear();
        pop_start_adapter.focused(-1);
        product_id = null;
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
        ImageLoader.loadImage(mContext, pop_details_image, menuFoodList.get(childPosition).getAd_img(), null);
        // The dialog starts from the item's total cart count, until a spec is chosen or jsonFood
        // preselects one.
        spaceNum = menuFoodList.get(childPosition).getCart_num();
        goodsId = menuFoodList.get(childPosition).getId();
        pop_food_num.setText(spaceNum + "");
        // The spec list comes back through getResult to jsonFood.
        loadSpace(menuFoodList.get(childPosition).getId());

    }
}
