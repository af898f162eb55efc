/*
 * Fills each cell of the home point-activity list with the activity's image and name from a single
 * layout.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.HomePointBean;

import java.util.List;

/**
 * 首页集点活动横向list: image and name of each activity.
 */
public class HomePointAdapter extends BaseListAdapter<HomePointBean.DataBean> {

    public HomePointAdapter(Context context, List<HomePointBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_home_point;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView img = holder.getView(R.id.img_item_fg_home_point);
        TextView name = holder.getView(R.id.txt_name_item_fg_home_point);
        // The image is loaded again on each bind, so a reused cell shows the current activity's
        // picture.
        ImageLoader.loadImage(mContext, img, mData.get(position).getImg(), null);
        name.setText(mData.get(position).getName());
    }
}
