/*
 * Backs an expandable shopping cart list in which each group is a seller (Shopping.DataBean) and
 * its children are that seller's goods (ChildrenBean). getGroupView and getChildView bind the
 * seller name and each item's image, name, spec, price and quantity. Their click listeners first
 * write any checkbox state onto the bean, then hand the action to the ModifyCountInterface passed
 * to the constructor: group or item check, quantity up or down, item tap, or confirmed delete. The
 * adapter does no cart arithmetic itself. The callback owner changes the data, and the adapter
 * re-reads its list on each bind.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.caltatra.applib.view.SwipeMenuLayout;
import com.caltatra.applib.view.SwipeMenuListener;
import com.zm.wtb.R;
import com.zm.wtb.bean.Shopping;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购物侧滑删除适配器
 */

public class ShoppingUpAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    /**
     * Each element's getChildren() supplies the rows of that group. The list is held by reference,
     * and this same object is passed to checkGroup and childDelete.
     */
    private List<Shopping.DataBean> childrens;//每个group中的item（孩子）
    /**
     * Receives every user action from group and child rows. The listeners call it with no null
     * check, so it must be set.
     */
    private ModifyCountInterface modifyCountInterface;//勾选是的逻辑处理（组和组／孩子），联动点击
    private GroupViewHolder groupViewHolder;
    /**
     * Both holder fields are overwritten on every getGroupView or getChildView call with the
     * holder of the row being bound. Listeners therefore must not read these fields later, which
     * is why getChildView copies its holder into a local.
     */
    private ChildViewHolder childViewHolder;

    //删除点击事件
    private SwipeMenuListener menuListener;

    public ShoppingUpAdapter(Context context, List<Shopping.DataBean> childrens, ModifyCountInterface modifyCountInterface) {
        this.childrens = childrens;
        this.mcontext = context;
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * 父item的数目
     */
    @Override
    public int getGroupCount() {
        return childrens.size() == 0 ? 0 : childrens.size();
    }

    /**
     * Replaces the group list reference, not a copy, and triggers a rebind so every visible row
     * reads from the new list.
     */
    public void refresh(List<Shopping.DataBean> childrens) {
        this.childrens = childrens;
        notifyDataSetChanged();
    }

    /**
     * 某个item下的子item的数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the children list of the group at groupPosition, so a seller
        // with an empty list shows only its header.
        return childrens.get(groupPosition).getChildren().size() == 0 ? 0 : childrens.get(groupPosition).getChildren().size();
    }

    /**
     * 获取某个item对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return childrens.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrens.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child position, so they repeat across groups; this agrees with
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // On first use the header layout is inflated and its views are cached in a GroupViewHolder
        // stored as the tag. A recycled convertView brings its holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.fg_shop_head, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.storeCheckBox = (CheckBox) convertView.findViewById(R.id.store_checkBox);
            groupViewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A new click listener is attached on each bind so it captures this groupPosition. The
        // checked state is then set from isChoosed; setChecked is not a click, so it does not call
        // checkGroup.
        if (childrens.size() != 0) {
            groupViewHolder.storeName.setText(childrens.get(groupPosition).getSeller_name());
            // 选中某个父view的响应事件
            groupViewHolder.storeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is updated before the callback, so checkGroup already sees the new
                    // state in the list it receives.
                    childrens.get(groupPosition).setChoosed(((CheckBox) v).isChecked());
                    modifyCountInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked(), childrens);
                }
            });
            //父view的状态根据孩子的改变而改变
            groupViewHolder.storeCheckBox.setChecked(childrens.get(groupPosition).isChoosed());
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_fg_shop_up, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.smlRootView = convertView.findViewById(R.id.item_fg_shop_root);
            // Swipe direction is configured once at inflation and kept by recycled rows.
            childViewHolder.smlRootView.setLeftSwipe(true);
            childViewHolder.goods_check_single = convertView.findViewById(R.id.goods_check_single);
            childViewHolder.rlContent = convertView.findViewById(R.id.rl_content);

            childViewHolder.item_fg_shop_image = (ImageView) convertView.findViewById(R.id.item_fg_shop_image1);
            childViewHolder.item_fg_shop_name = (TextView) convertView.findViewById(R.id.item_fg_shop_name1);
            childViewHolder.item_fg_shop_size = (TextView) convertView.findViewById(R.id.item_fg_shop_size1);
            childViewHolder.item_fg_shop_money = (TextView) convertView.findViewById(R.id.item_fg_shop_money1);
            childViewHolder.item_fg_shop_number = (TextView) convertView.findViewById(R.id.item_fg_shop_number);
            childViewHolder.item_fg_shop_decrease = (TextView) convertView.findViewById(R.id.item_fg_shop_decrease);
            childViewHolder.item_fg_shop_increase = (TextView) convertView.findViewById(R.id.item_fg_shop_increase);
            childViewHolder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (childrens.size() != 0) {
            // Resolved once per bind. The listeners below capture this bean, so they act on the
            // item this row shows now, not on whatever the position holds later.
            final Shopping.DataBean.ChildrenBean child = childrens.get(groupPosition).getChildren().get(childPosition);
            // 当前条目自己的holder，供加减事件使用
            final ChildViewHolder holder = childViewHolder;
            childViewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the row body reach the host through itemClick, because
                    // isChildSelectable returns false and the list's own child click does not
                    // fire.
                    modifyCountInterface.itemClick(groupPosition, childPosition);
                }
            });
            ImageLoader.loadImage(mcontext, childViewHolder.item_fg_shop_image, child.getImg(), null);
            if (!TextUtils.isEmpty(child.getName())) {
                // Names of 14 or more characters are cut to their first 13. A 20-character name
                // shows 13 characters, while a 13-character name is shown whole.
                childViewHolder.item_fg_shop_name.setText(child.getName().length() >= 14 ? child.getName().substring(0, 13) : child.getName());
            }
            //规格
            try {
                // spec_array is parsed as a JSON array and the "value" of its first object is
                // shown. An empty array or bad JSON throws JSONException, which is caught, so the
                // size text is not set on that bind.
                JSONArray jsonArray = new JSONArray(child.getSpec_array());
                childViewHolder.item_fg_shop_size.setText("规格：" + jsonArray.getJSONObject(0).getString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String money = "¥ " + child.getSell_price();
            int moneyLenght = money.length();
            SpannableString builder = new SpannableString(money);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(30);
            builder.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first character (the currency sign) and the last two characters are drawn at
            // 30px. For a price of "12.50" the text "¥ 12.50" has length 7, so the spans cover
            // [0,1) and [5,7), the "50".
            builder.setSpan(absoluteSizeSpan2, moneyLenght - 2, moneyLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            childViewHolder.item_fg_shop_money.setText(builder);
            // The concatenation with "" turns the int count into text; passing the int alone would
            // be taken as a resource id.
            childViewHolder.item_fg_shop_number.setText("" + child.getCart_num());

            /**
             * 改变孩子条目的选中状态
             */
            childViewHolder.goods_check_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new state is stored on the bean before checkChild is called, and only
                    // that group's children list is passed.
                    child.setChoosed(((CheckBox) view).isChecked());
                    modifyCountInterface.checkChild(groupPosition, childPosition, ((CheckBox) view).isChecked(), childrens.get(groupPosition).getChildren());
                }
            });

            //多选框的是否勾选的状态
            childViewHolder.goods_check_single.setChecked(child.isChoosed());
            /**
             * 以下是加减事件
             */
            //减
            childViewHolder.item_fg_shop_decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number view and checkbox state come from this row's own holder, so the
                    // callback can update the shown count directly. For example, tapping minus on
                    // row 2 of group 0 calls doDecrease(0, 2, ...).
                    modifyCountInterface.doDecrease(groupPosition, childPosition, holder.item_fg_shop_number, holder.goods_check_single.isChecked(), child);
                }
            });
            //增
            childViewHolder.item_fg_shop_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same arguments as the minus button, but routed to doIncrease.
                    modifyCountInterface.doIncrease(groupPosition, childPosition, holder.item_fg_shop_number, holder.goods_check_single.isChecked(), child);
                }
            });
            childViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog. The negative button has no
                    // listener and only dismisses; childDelete runs only on the positive button.
                    new AlertDialog.Builder(mcontext).setMessage("确定要删除该商品吗").setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    modifyCountInterface.childDelete(groupPosition, childPosition, childrens);
                                }
                            }).create().show();
                }
            });

        }

        return convertView;
    }

    //CheckBox加减增删改的接口，因为要涉及到对不同组的处理
    public interface ModifyCountInterface {
        /**
         * @param numberView 显示商品数量的View
         * @param isChecked  用户是否选中了
         * @param child      对应的商品
         */
        void doIncrease(int groupPosition, int childPosition, View numberView, boolean isChecked, Shopping.DataBean.ChildrenBean child);

        /**
         * Receives the same arguments as doIncrease, for the minus button.
         */
        void doDecrease(int groupPosition, int childPosition, View numberView, boolean isChecked, Shopping.DataBean.ChildrenBean child);

        /**
         * datas holds only the children of the group at groupPosition, not the whole cart.
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked, List<Shopping.DataBean.ChildrenBean> datas);


        /**
         * datas is the whole group list, and the tapped group's isChoosed has already been set.
         */
        void checkGroup(int groupPosition, boolean isChecked, List<Shopping.DataBean> datas);

        /**
         * Reached only after the user confirms the delete dialog; datas is the whole group list.
         */
        void childDelete(int groupPosition, int childPosition, List<Shopping.DataBean> datas);

        void itemClick(int groupPosition, int childPosition);
    }

    /**
     * Caches the header views so findViewById runs once per inflated header.
     */
    static class GroupViewHolder {
        CheckBox storeCheckBox;
        TextView storeName;
    }

    /**
     * Caches every view of an item row, including the swipe root and the delete button behind it.
     */
    static class ChildViewHolder {

        SwipeMenuLayout smlRootView;

        CheckBox goods_check_single;
        LinearLayout rlContent;

        ImageView item_fg_shop_image;
        TextView item_fg_shop_name;
        TextView item_fg_shop_size;
        TextView item_fg_shop_money;
        TextView item_fg_shop_number;
        TextView item_fg_shop_decrease;
        TextView item_fg_shop_increase;
        Button btn_delete;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from treating a child as a clickable item; child clicks
        // are handled by the listeners set in getChildView.
        return false;
    }

    //删除点击事件
    public void setSwipeMenuListener(SwipeMenuListener menuListener) {
        // Stores the listener that SwipeClick forwards to. SwipeClick skips the call when this is
        // null.
        this.menuListener = menuListener;
    }

    public enum State {
        //父条目单选，孩子单选，删，增，减。
        CHECKGROUP, CHILDCLICK, DELETE, INCREASE, REDUCE,
    }

    //侧滑菜单点击事件
    class SwipeClick implements View.OnClickListener {

        /**
         * Set by the constructor but not read in onClick.
         */
        private int state;

        private int mPos;

        private SwipeClick(int state, int pos) {
            this.state = state;
            this.mPos = pos;
        }

        @Override
        public void onClick(View view) {
            // Forwards the constant 1 together with the stored position, whatever state was given.
            if (menuListener != null) {
                menuListener.swipeClick(1, mPos);
            }
        }
    }
}
