/*
 * Shows an order's detail as an expandable list: each group is one store (seller) and its children
 * are the goods bought from it. Group and child counts and lookups all index straight into the
 * data list and each entry's sub list. A child row shows image, price, quantity and the name and
 * specification parsed from a JSON string. Its publish button opens the evaluation screen for that
 * item. Group and child rows keep their views in holder objects stored as the view tag.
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
import com.zm.wtb.activity.PublishFoodEvActivty;
import com.zm.wtb.bean.OrderDetail;

import java.util.List;

import org.json.JSONObject;

public class OrderFoodDetailAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    /**
     * These holder fields are reused by every call; each getGroupView or getChildView reassigns
     * them before use, so they only hold the holder of the row being bound.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;
    private List<OrderDetail.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public OrderFoodDetailAdapter(Context mContext, List<OrderDetail.DataBean> datas,OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getGroupCount() {

        // Both branches return datas.size(). The list must be non-null.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Also returns the sub-list size. Every group's sub list must be non-null, or this throws.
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
        // Ids are positions, so hasStableIds returns false.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // A new group view is inflated only when none is offered for reuse, and its holder is kept
        // in the tag; a reused view gets its holder back from the tag.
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        // A fresh holder is filled only for a newly inflated view. With a reused view it is
        // replaced by the one in the tag, so the fields used below are always populated.
        childViewHolder= new ChildViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder, null);
            childViewHolder.item_cartorder_image=convertView.findViewById(R.id.item_cartorder_image);
            childViewHolder.item_cartorder_name=convertView.findViewById(R.id.item_cartorder_name);
            childViewHolder.item_cartorder_size=convertView.findViewById(R.id.item_cartorder_size);
            childViewHolder.item_cartorder_number=convertView.findViewById(R.id.item_cartorder_number);
            childViewHolder.item_cartorder_money=convertView.findViewById(R.id.item_cartorder_money);
            childViewHolder.item_cartorder_delete=convertView.findViewById(R.id.item_cartorder_delete);
            childViewHolder.item_cartorder_publish=convertView.findViewById(R.id.item_cartorder_publish);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder= (ChildViewHolder) convertView.getTag();
        }

        // Final so the publish click listener can read the item's id after this method returns.
        final OrderDetail.DataBean.SubListBean childrenBean = datas.get(groupPosition).getSub_list().get(childPosition);


        // This layout's delete button is always hidden on the detail screen.
        childViewHolder.item_cartorder_delete.setVisibility(View.GONE);
        ImageLoader.loadImage(mContext, childViewHolder.item_cartorder_image, childrenBean.getImg(), null);

        childViewHolder.item_cartorder_money.setText("¥" + childrenBean.getReal_price());
        // Opens PublishFoodEvActivty with the item's id as the "publishId" extra. Starting it from
        // mContext needs that context to be able to start activities.
        childViewHolder.item_cartorder_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PublishFoodEvActivty.class);
                intent.putExtra("publishId",childrenBean.getId());
                mContext.startActivity(intent);
            }
        });
        // goods_array must be a JSON object string with a "name" key. The trimmed name is cut to
        // its first 29 characters once it reaches 30: a 35-character name shows 29, and a
        // 29-character name shows whole; its "value" is the specification. On any parse failure
        // the name and specification views are left as they were.
        try {
            JSONObject jsonObject = new JSONObject(childrenBean.getGoods_array());
            String s = jsonObject.getString("name").trim().length() >= 30 ? jsonObject.getString("name").trim().substring(0, 29) : jsonObject.getString("name").trim();
            childViewHolder.item_cartorder_name.setText(s);
            childViewHolder.item_cartorder_size.setText("规格： " + jsonObject.optString("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The quantity is shown as "X" plus the count, e.g. "X2".
        childViewHolder.item_cartorder_number.setText("X" + childrenBean.getGoods_nums());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click handling.
        return true;
    }

    /**
     * Holds the store-name view of a group row, kept in the view tag.
     */
    static class GroupViewHolder {
        TextView storeName;

    }

    /**
     * Holds the views of one goods row, looked up once when the row is inflated.
     */
    static class ChildViewHolder {
        ImageView item_cartorder_image;
        TextView item_cartorder_delete,item_cartorder_money,item_cartorder_name;
        TextView item_cartorder_number,item_cartorder_size,item_cartorder_publish;

    }
}
