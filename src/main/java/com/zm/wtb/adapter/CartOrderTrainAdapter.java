/*
 * Groups items by seller in an ExpandableListView, using the CartOrderFood bean types and the same
 * header and item layouts as the food adapter. Group rows show the seller name. Child rows show
 * the image, the price, a name cut to 29 characters, the quantity and getStore_nums followed by
 * "ml". Views are recycled through convertView with holders kept in tags, and ids are plain
 * positions.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.CartOrderFood;

import java.util.List;

/**
 * @desc 火车票适配
 */

public class CartOrderTrainAdapter extends BaseExpandableListAdapter {
    private List<CartOrderFood.DataBean.ListBean> datas;
    private Context mContext;
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;

    public CartOrderTrainAdapter(Context mContext, List<CartOrderFood.DataBean.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        // Gives zero groups for an empty list; datas must not be null.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The children list of every group must be non-null.
        return datas.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int i) {
        return datas.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the position, so it is not stable across insertions, hence hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view is inflated and looked up only when there is nothing to recycle; reused views
        // supply their holder through the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder_head, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.storeName.setText(datas.get(groupPosition).getSeller_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The holder created here is replaced by the tagged one whenever convertView is reused.
        childViewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder, null);
            childViewHolder.item_cartorder_image = (ImageView) convertView.findViewById(R.id.item_cartorder_image);
            childViewHolder.item_cartorder_name = (TextView) convertView.findViewById(R.id.item_cartorder_name);
            childViewHolder.item_cartorder_size = (TextView) convertView.findViewById(R.id.item_cartorder_size);
            childViewHolder.item_cartorder_number = (TextView) convertView.findViewById(R.id.item_cartorder_number);
            childViewHolder.item_cartorder_money = (TextView) convertView.findViewById(R.id.item_cartorder_money);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child is looked up afresh on every bind, so recycled rows always show the current
        // item.
        CartOrderFood.DataBean.ListBean.ChildrenBean childrenBean = datas.get(groupPosition).getChildren().get(childPosition);
        ImageLoader.loadImage(mContext, childViewHolder.item_cartorder_image, childrenBean.getImg(), null);
        childViewHolder.item_cartorder_money.setText("¥" + childrenBean.getSell_price());
        // Names of 30 or more characters keep their first 29 before trimming, so a 31-character
        // name shows 29 characters.
        childViewHolder.item_cartorder_name.setText(childrenBean.getName().length() >= 30 ? childrenBean.getName().substring(0, 29).trim() : childrenBean.getName().trim());
        childViewHolder.item_cartorder_number.setText("x" + childrenBean.getCart_num());
        // The stored number is shown with "ml" appended and no formatting, so 250 becomes
        // "规格：250ml".
        childViewHolder.item_cartorder_size.setText("规格：" + childrenBean.getStore_nums() + "ml");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder {
        private ImageView item_cartorder_image;
        private TextView item_cartorder_name;
        private TextView item_cartorder_size;
        private TextView item_cartorder_number;
        private TextView item_cartorder_money;
    }

    static class GroupViewHolder {
        private TextView storeName;
    }
}
