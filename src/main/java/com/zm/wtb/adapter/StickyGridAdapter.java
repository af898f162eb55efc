/*
 * Grid adapter for card subcategories, written directly on BaseAdapter. It inflates
 * item_card_child only when no cell is recycled and keeps that cell's image and name views in a
 * ViewHolder stored in the view's tag. It rebinds both views from the list on each getView call.
 * updateData swaps in a new list and redraws.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.CardCate;

import java.util.List;

/**
 * @desc 卡卷二级分类网格适配器
 */
public class StickyGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<CardCate.DataBean.ChildrenBeanX> list;
    private GridView gridView;

    public StickyGridAdapter(Context context, List<CardCate.DataBean.ChildrenBeanX> list, GridView gridView) {
        this.mContext = context;
        this.list = list;
        this.gridView = gridView;
    }

    /**
     * Shows the given children, which the adapter keeps by reference.
     */
    public void updateData(List<CardCate.DataBean.ChildrenBeanX> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing until data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell inflates its layout and stores its holder in the tag; a recycled cell reads
        // the holder back, which works because this adapter uses only one layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_child, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_item_card_child);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_item_card_child);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardCate.DataBean.ChildrenBeanX child = list.get(position);
        // The image is requested on each bind, so a recycled cell does not keep the previous
        // child's picture.
        ImageLoader.loadImage(mContext, viewHolder.img, child.getImg(), null);
        viewHolder.txtName.setText(child.getName());
        return convertView;
    }

    /**
     * This nested holder is separate from com.caltatra.applib.base.ViewHolder; being static, it
     * holds no reference to the adapter, only the two views found once per inflated cell.
     */
    static class ViewHolder {
        private ImageView img;
        private TextView txtName;
    }
}
