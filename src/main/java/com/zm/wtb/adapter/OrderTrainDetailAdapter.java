/*
 * Shows order items grouped by seller in an expandable list: each group is one seller entry, and
 * its children are that entry's sub_list items. Group rows display the seller name. Child rows
 * display the item image, real price, quantity, and a name and specification parsed from the
 * item's goods_array JSON. Both row kinds recycle views by keeping a holder in the view's tag, so
 * findViewById runs only when a row is first inflated. Tapping a child's publish button opens
 * PublishTrainEvActivty with the item id under the "publishId" extra.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.activity.PublishTrainEvActivty;
import com.zm.wtb.bean.OrderDetail;

import java.util.List;

import org.json.JSONObject;

public class OrderTrainDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Reassigned on every getGroupView call, so it only refers to the holder of the row currently
     * being bound.
     */
    private GroupViewHolder groupViewHolder;
    /**
     * Like groupViewHolder, this is reassigned on every getChildView call.
     */
    private ChildViewHolder childViewHolder;
    private Context mContext;
    /**
     * Sellers in display order; group positions index this list, and child positions index each
     * entry's sub_list.
     */
    private List<OrderDetail.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public OrderTrainDetailAdapter(Context mContext, List<OrderDetail.DataBean> datas, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getGroupCount() {
        // Both branches yield the list size, so an empty list gives zero groups; the list itself
        // must not be null.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's sub_list the same way; that sub_list must not be null for any group
        // in range.
        return datas.get(groupPosition).getSub_list().size() == 0 ? 0 : datas.get(groupPosition).getSub_list().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getSub_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups (the first child of every
        // group is 0); hasStableIds returning false tells the list not to treat ids as lasting
        // identities.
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
        // A null convertView means a fresh row: inflate it, look up the text view once and store
        // the holder in the tag. A recycled row brings its holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder_head, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the seller of whatever group it
        // showed before.
        groupViewHolder.storeName.setText(datas.get(groupPosition).getSeller_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // This new holder is used only for a freshly inflated row; a recycled row replaces it with
        // the holder from its tag.
        childViewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder, null);
            childViewHolder.item_cartorder_image = (ImageView) convertView.findViewById(R.id.item_cartorder_image);
            childViewHolder.item_cartorder_name = (TextView) convertView.findViewById(R.id.item_cartorder_name);
            childViewHolder.item_cartorder_size = (TextView) convertView.findViewById(R.id.item_cartorder_size);
            childViewHolder.item_cartorder_number = (TextView) convertView.findViewById(R.id.item_cartorder_number);
            childViewHolder.item_cartorder_money = (TextView) convertView.findViewById(R.id.item_cartorder_money);
            childViewHolder.item_cartorder_delete = (TextView) convertView.findViewById(R.id.item_cartorder_delete);
            childViewHolder.item_cartorder_publish = (TextView) convertView.findViewById(R.id.item_cartorder_publish);
            childViewHolder.item_cartorder_publish = (TextView) convertView.findViewById(R.id.item_cartorder_publish);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture the item of this binding rather than looking
        // positions up later.
        final OrderDetail.DataBean.SubListBean childrenBean =
                datas.get(groupPosition).getSub_list().get(childPosition);
        // Hidden on every binding, fresh or recycled, so the delete action never shows in this
        // list.
        childViewHolder.item_cartorder_delete.setVisibility(View.GONE);
        ImageLoader.loadImage(mContext, childViewHolder.item_cartorder_image, childrenBean.getImg(), null);
        // real_price is shown as given after the yuan sign, with no formatting.
        childViewHolder.item_cartorder_money.setText("¥" + childrenBean.getReal_price());
        childViewHolder.item_cartorder_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PublishTrainEvActivty.class);
                // The item id travels as the "publishId" extra, which the started screen reads
                // from its intent.
                intent.putExtra("publishId",childrenBean.getId());
                mContext.startActivity(intent);
            }
        });
        // goods_array holds a JSON object string. Its trimmed "name" is cut to 29 characters once
        // it reaches 30: a 40-character name shows its first 29, and a 29-character name shows in
        // full; its "value" is the specification. If parsing fails or "name" is absent, the name
        // and specification views keep the text they already had.
        try {
            JSONObject jsonObject = new JSONObject(childrenBean.getGoods_array());
            String s = jsonObject.getString("name").trim().length() >= 30 ?
                    jsonObject.getString("name").trim().substring(0, 29) : jsonObject.getString("name").trim();
            childViewHolder.item_cartorder_name.setText(s);
            childViewHolder.item_cartorder_size.setText("规格： " + jsonObject.optString("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        childViewHolder.item_cartorder_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A view holds one click listener, so this assignment is the one a tap reaches; it starts
        // the same screen with the same extra as above.
        childViewHolder.item_cartorder_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PublishTrainEvActivty.class);
                intent.putExtra("publishId",childrenBean.getId());
                mContext.startActivity(intent);
            }
        });
        // Quantity is shown after a literal "X", for example "X2" for two pieces.
        childViewHolder.item_cartorder_number.setText("X" + childrenBean.getGoods_nums());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver child click events.
        return true;
    }

    /**
     * Holds the seller-name view for one group row, stored in that row's tag.
     */
    static class GroupViewHolder {
        TextView storeName;
    }

    /**
     * Caches a child row's views and is stored in the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ChildViewHolder {
        ImageView item_cartorder_image;
        TextView item_cartorder_name;
        TextView item_cartorder_size;
        TextView item_cartorder_number;
        TextView item_cartorder_money;
        TextView item_cartorder_delete;
        TextView item_cartorder_publish;
    }
}
