/*
 * Shows shopping entries as an expandable list. Each group is a seller entry with its name as the
 * header, and each child is one of that entry's goods with image, shortened name, first spec
 * value, sell price and stock count. Groups and children are read straight from the list given to
 * the constructor or to refresh, indexed by position, with position-based ids that are not stable.
 * The header checkbox is hidden on every bind and no child is selectable.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.Shopping;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShoppingDownAdapter extends BaseExpandableListAdapter {
    /**
     * Backing list of groups. refresh assigns the new reference rather than copying it, so later
     * changes the caller makes to that list appear on the next redraw.
     */
    private List<Shopping.DataBean> childrens;
    /**
     * The holders are fields, reassigned at the start of every getGroupView or getChildView call.
     * They only carry the current row's holder within a single call.
     */
    private ChildViewHolder childViewHolder;
    private GroupViewHolder groupViewHolder;
    private Context mcontext;

    public ShoppingDownAdapter(Context mcontext, List<Shopping.DataBean> childrens) {
        this.childrens = childrens;
        this.mcontext = mcontext;
    }

    @Override
    public int getGroupCount() {
        // Equals the list size, so an empty list yields zero groups. The list must be non-null.
        return childrens.size() == 0 ? 0 : childrens.size();
    }

    /**
     * Swaps in a new group list and tells the list view to rebuild its visible rows from it.
     */
    public void refresh(List<Shopping.DataBean> childrens) {
        this.childrens = childrens;
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its children list, which must be non-null for every
        // group.
        return childrens.get(groupPosition).getChildren().size() == 0 ? 0 : childrens.get(groupPosition).getChildren().size();
    }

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
        // Child ids restart at 0 in each group. hasStableIds returning false tells the list view
        // not to rely on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // The header layout is inflated only for a new view, and its holder is stored as the tag.
        // A recycled view reuses that tag instead of searching for its views again.
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.fg_shop_head, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.storeCheckBox = convertView.findViewById(R.id.store_checkBox);
            groupViewHolder.storeName = convertView.findViewById(R.id.store_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.storeName.setText(childrens.get(groupPosition).getSeller_name());
        // Hidden on every bind, so a recycled header never shows the checkbox.
        groupViewHolder.storeCheckBox.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_fg_shop_down, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.rlContent = convertView.findViewById(R.id.rl_content);
            childViewHolder.item_fg_shop_image = convertView.findViewById(R.id.item_fg_shop_image1);
            childViewHolder.item_fg_shop_name = convertView.findViewById(R.id.item_fg_shop_name1);
            childViewHolder.item_fg_shop_size = convertView.findViewById(R.id.item_fg_shop_size1);
            childViewHolder.item_fg_shop_money = convertView.findViewById(R.id.item_fg_shop_money1);
            childViewHolder.item_fg_shop_number = convertView.findViewById(R.id.item_fg_shop_number);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        Shopping.DataBean.ChildrenBean childrenBean = childrens.get(groupPosition).getChildren().get(childPosition);
        ImageLoader.loadImage(mcontext, childViewHolder.item_fg_shop_image, childrenBean.getImg(), null);
        // A name of 20 or more characters is cut to its first 19, so a 25-character name shows 19
        // characters and a 19-character name shows whole.
        childViewHolder.item_fg_shop_name.setText(childrenBean.getName().length() >= 20 ? childrenBean.getName().substring(0, 19) : childrenBean.getName());
        try {
            // spec_array is parsed as a JSON array and the value of its first object is shown
            // after the spec label. An invalid string, an empty array or a missing value throws
            // JSONException and leaves the size text unchanged.
            childViewHolder.item_fg_shop_size.setText("规格：" + new JSONArray(childrenBean.getSpec_array()).getJSONObject(0).getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        childViewHolder.item_fg_shop_money.setText("¥" + childrenBean.getSell_price());
        // The count here comes from store_nums and is prefixed with x, so 5 shows as x5.
        childViewHolder.item_fg_shop_number.setText("x" + childrenBean.getStore_nums());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false for every child, so taps on goods rows are not treated as selections.
        return false;
    }

    static class ChildViewHolder {
        LinearLayout rlContent;
        ImageView item_fg_shop_image;
        TextView item_fg_shop_name, item_fg_shop_size, item_fg_shop_money, item_fg_shop_number;
    }

    static class GroupViewHolder {
        CheckBox storeCheckBox;
        TextView storeName;
    }
}
