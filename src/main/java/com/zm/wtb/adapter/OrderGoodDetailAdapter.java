/*
 * Binds an order's goods for an expandable list, with one group per seller entry in the order and
 * one child per goods line in that entry's sub_list. Each group header shows the seller name and a
 * label that status() derives from the entry's status code. Each child row shows the image, price,
 * quantity, and a name and specification parsed from the line's JSON goods_array. A child row also
 * shows at most one action button, chosen from the group status, the line's is_send value and its
 * is_lowtax flag. Tapping that button opens either the evaluation screen or the after-sales
 * screen. setType changes only how prices are drawn, and it must be called before rows are bound
 * to take effect.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.activity.PublishGoodEvActivty;
import com.zm.wtb.activity.RetreatActivity;
import com.zm.wtb.bean.OrderDetail;

import java.util.List;

import org.json.JSONObject;

public class OrderGoodDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Stored as given rather than copied, so the caller's list is the adapter's data; each
     * element's sub_list supplies that group's children.
     */
    private List<OrderDetail.DataBean> datas;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * The holder fields are reassigned on every bind and only ever refer to the row most recently
     * bound; they carry no state between calls.
     */
    private ChildViewHolder childViewHolder;
    private GroupViewHolder groupViewHolder;
    /**
     * getChildView compares this with "3" when each row is bound; while it is still null, prices
     * are drawn without the strike-through.
     */
    private String type ;

    /**
     * Rows already on screen keep their look until they are bound again, so set the type before
     * the list is shown or refreshed.
     */
    public void setType(String type) {
        this.type = type;
    }

    public OrderGoodDetailAdapter(Context context, List<OrderDetail.DataBean> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getGroupCount() {
        //商店集合类
        if (datas.size() == 0) {
            // Both branches return the list size, so an empty list gives a list with no groups.
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //商品集合类
        if (datas.get(groupPosition).getSub_list().size() == 0) {
            return 0;
        } else {
            // A seller entry whose sub_list is empty shows its header with no child rows beneath
            // it.
            return datas.get(groupPosition).getSub_list().size();
        }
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
        // Ids are plain positions, which matches hasStableIds() returning false: an id names a
        // slot, not a particular seller or goods line.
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
        //设置店铺信息
        if (convertView == null) {
            // Only a new row is inflated and gets a holder stored in its tag; a recycled row
            // returns its holder from the tag instead of repeating the findViewById calls.
            convertView = View.inflate(mContext, R.layout.item_cartorder_head, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            groupViewHolder.storeState = (TextView) convertView.findViewById(R.id.store_state);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.storeName.setText(datas.get(groupPosition).getSeller_name());
        // A status code outside 1, 2, 5 and 8 gives an empty label.
        groupViewHolder.storeState.setText(status(datas.get(groupPosition).getStatus()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //设置商品信息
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
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final OrderDetail.DataBean.SubListBean childrenBean = datas.get(groupPosition).getSub_list().get(childPosition);
        // Both buttons start hidden on every bind, so a recycled row drops the button of the line
        // it showed before. The chain further down then turns on at most one of them.
        childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
        childViewHolder.item_cartorder_delete.setVisibility(View.GONE);
        ImageLoader.loadImage(mContext, childViewHolder.item_cartorder_image, childrenBean.getImg(), null);
        childViewHolder.item_cartorder_money.setText("¥" + childrenBean.getReal_price());
        if ("3".equals(type)){  //价格添加删除线
            childViewHolder.item_cartorder_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The listener is attached even while the button is hidden. The button only becomes
        // visible in the final branch of the chain below, where the group status is 5.
        childViewHolder.item_cartorder_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PublishGoodEvActivty.class);
                intent.putExtra("publishId", childrenBean.getId());
                mContext.startActivity(intent);
            }
        });
        // goods_array holds a JSON string with a "name" field. Names of 30 or more characters are
        // cut to 29, so a 35-character name shows its first 29; its "value" is the specification.
        // If parsing fails or "name" is absent, the name and specification views keep whatever
        // text they already had.
        try {
            JSONObject jsonObject = new JSONObject(childrenBean.getGoods_array());
            String s = jsonObject.getString("name").trim();
            if (s.length() >= 30) {
                s = s.substring(0, 29);
            } else {
                s = jsonObject.getString("name").trim();
            }
            childViewHolder.item_cartorder_name.setText(s);
            childViewHolder.item_cartorder_size.setText("规格： " + jsonObject.optString("value"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is labelled in several ways by the chain below, but a tap only opens the
        // after-sales screen when the group status is 2. It passes the line id and is_send, with
        // is_send converted to a string.
        childViewHolder.item_cartorder_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.get(groupPosition).getStatus() == 2) {
                    Intent intent = new Intent(mContext, RetreatActivity.class);
                    intent.putExtra("product_id", childrenBean.getId());
                    intent.putExtra("is_send",childrenBean.getIs_send()+"");
                    mContext.startActivity(intent);
                }
            }
        });

        // Shows the quantity with an "X" prefix, for example X3 for a quantity of 3.
        childViewHolder.item_cartorder_number.setText("X" + childrenBean.getGoods_nums());
        // The first matching branch wins, so group status 2 takes priority over every is_send
        // value. For example, a group with status 5 and a line with is_send 6 shows "商家拒绝" instead
        // of the publish button. A group with status 8 and a line with is_send 0 matches no
        // branch, so both buttons stay hidden.
        if (datas.get(groupPosition).getStatus() == 2) {
            childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
            childViewHolder.item_cartorder_delete.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setText("申请售后");
        } else if (childrenBean.getIs_send() == 3 || childrenBean.getIs_send() == 4) {
            childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
            childViewHolder.item_cartorder_delete.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setText("售后处理中");
        } else if (childrenBean.getIs_send() == 5) {
            childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
            childViewHolder.item_cartorder_delete.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setText("商家同意");
        } else if (childrenBean.getIs_send() == 6) {
            childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
            childViewHolder.item_cartorder_delete.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setText("商家拒绝");
        } else  if (childrenBean.getIs_send() == 2){
            childViewHolder.item_cartorder_publish.setVisibility(View.GONE);
            childViewHolder.item_cartorder_delete.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setText("处理成功");
        } else if (datas.get(groupPosition).getStatus() == 5){
            childViewHolder.item_cartorder_publish.setVisibility(View.VISIBLE);
            childViewHolder.item_cartorder_delete.setVisibility(View.GONE);
        }
        // This check runs after the chain, so a line with is_lowtax 1 loses the delete button
        // whichever branch made it visible.
        if (childrenBean.getIs_lowtax() == 1) {//隐藏售后按钮
            childViewHolder.item_cartorder_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child-click events for every goods row.
        return true;
    }

    static class GroupViewHolder {
        TextView storeName;
        TextView storeState;
    }

    static class ChildViewHolder {
        ImageView item_cartorder_image;
        TextView item_cartorder_name, item_cartorder_size, item_cartorder_number, item_cartorder_money;
        TextView item_cartorder_delete;
        TextView item_cartorder_publish;
    }

    /**
     * This method only maps a code to a label and changes no views; it is also public, so other
     * code can use the same labels.
     */
    public String status(int status) {
        String state = "";
        if (status == 1) {
            state = "未支付";
        } else if (status == 2) {
            state = "待发货";
        } else if (status == 5) {
            state = "完成订单";
        } else if (status == 8) {
            state = "待收货";
        }
        return state;
    }

}
