/*
 * Shows cart or order goods grouped by seller in an ExpandableListView. Each entry in datas is a
 * group headed by its seller name, and its children are that seller's goods. Child rows show the
 * image, the price, a name cut to 29 characters, the quantity and the first spec value, while the
 * delete and publish labels are hidden. Both row types recycle convertView and keep their
 * looked-up views in a holder stored as the view's tag. Ids are plain positions, and hasStableIds
 * reports false.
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
import com.zm.wtb.bean.CartOrder;

import java.util.List;

/**
 * @desc 购物车扩展选项 商品适配器
 */
public class CartOrderAdapter extends BaseExpandableListAdapter {
    private List<CartOrder.DataBean.ListBean> datas;
    private Context mContext;
    /**
     * One holder field is shared by every call. Each getGroupView or getChildView call overwrites
     * it before use, so it only ever carries the current row's holder.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;


    public CartOrderAdapter(Context mContext, List<CartOrder.DataBean.ListBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        // Both branches return the same size, so an empty list gives zero groups; datas must not
        // be null.
        return datas.size() == 0 ? 0 : datas.size();
    }

    //获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's children list must be non-null, and its size is returned as it is.
        return datas.get(groupPosition).getChildren().size() == 0 ? 0 : datas.get(groupPosition).getChildren().size();
    }

    //获取指定组中的数据
    @Override
    public Object getGroup(int i) {
        return datas.get(i);
    }

    //获取指定组中的指定子元素数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getChildren().get(childPosition);
    }

    //获取指定组的ID，这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when groups are inserted or removed; this matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //表示获取的id是否规定为稳定id
    //一个ID如果仅根据一个数据对象总是返回同一个值，那么该ID就可以称为稳定的。如果底层数据的变更不影响数据id的稳定性，返回true会使调用者获得性能上的提升
    @Override
    public boolean hasStableIds() {
        return false;
    }

    //获取指定组中的视图显示
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // On first use of a row, the layout is inflated, its views are looked up once and the
        // holder is kept as a tag, so recycled rows skip findViewById.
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

    //获取指定组中的子元素视图显示对象
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new holder is made on every call. When convertView is recycled, it is replaced by the
        // holder taken from the tag.
        childViewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cartorder, null);
            childViewHolder.item_cartorder_image = (ImageView) convertView.findViewById(R.id.item_cartorder_image);
            childViewHolder.item_cartorder_name = (TextView) convertView.findViewById(R.id.item_cartorder_name);
            childViewHolder.item_cartorder_size = (TextView) convertView.findViewById(R.id.item_cartorder_size);
            childViewHolder.item_cartorder_number = (TextView) convertView.findViewById(R.id.item_cartorder_number);
            childViewHolder.item_cartorder_money = (TextView) convertView.findViewById(R.id.item_cartorder_money);
            childViewHolder.txtDelete = (TextView) convertView.findViewById(R.id.item_cartorder_delete);
            childViewHolder.txtPublish = (TextView) convertView.findViewById(R.id.item_cartorder_publish);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //设置隐藏不显示
        childViewHolder.txtDelete.setVisibility(View.GONE);
        childViewHolder.txtPublish.setVisibility(View.GONE);
        // The child is read from datas on every bind, and every field below is set again, so a
        // recycled row never keeps the previous child's content.
        CartOrder.DataBean.ListBean.ChildrenBean childrenBean = datas.get(groupPosition).getChildren().get(childPosition);
        ImageLoader.loadImage(mContext, childViewHolder.item_cartorder_image, childrenBean.getImg(), null);
        childViewHolder.item_cartorder_money.setText("¥" + childrenBean.getSell_price());
        // Names of 30 or more characters are cut to their first 29 before trimming. A 35-character
        // name and a 30-character name both show 29 characters, while a 29-character name stays
        // whole apart from its outer spaces.
        childViewHolder.item_cartorder_name.setText(childrenBean.getName().length() >= 30 ? childrenBean.getName().substring(0, 29).trim() : childrenBean.getName().trim());
        childViewHolder.item_cartorder_number.setText("x" + childrenBean.getCart_num());
        // Only the first spec entry is shown, and an empty spec list throws
        // IndexOutOfBoundsException.
        childViewHolder.item_cartorder_size.setText("规格：" + childrenBean.getSpec_array().get(0).getValue());
        return convertView;
    }

    //表示在给定组中的给定子元素是否可以选择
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
        private TextView txtDelete;
        private TextView txtPublish;
    }

    static class GroupViewHolder {
        private TextView storeName;
    }
}
