/*
 * Binds each home "special" entry to a row that shows its index image and, under it, one
 * HomeItemView per child product in a LinearLayout. Tapping the image or the "more" text opens
 * GoodWebActivity with the entry's URL under the extra key "pointWebUrl". Data comes from mData
 * and views from the ViewHolder supplied by BaseListAdapter.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.activity.GoodWebActivity;
import com.zm.wtb.bean.HomeSpecial;
import com.zm.wtb.view.HomeItemView;

import java.util.List;

public class SpacialAdapter  extends BaseListAdapter<HomeSpecial.DataBean> {

    public SpacialAdapter(Context context, List<HomeSpecial.DataBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int pos) {
        return R.layout.fg_home_special;
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {

        ImageView img = holder.getView(R.id.img_special_fg_home);
        LinearLayout lin = holder.getView(R.id.lin_special_fg_home);
        TextView txtMore = holder.getView(R.id.txt_more_special_fg_home);
        // Loads the entry's index image into the header ImageView.
        ImageLoader.loadImage(mContext, img, mData.get(position).getIndex_img(), null);
        List<HomeSpecial.DataBean.ChildrenBean> sub_list = mData.get(position).getChildren();
        // Clears views added by any earlier bind of this row, so the container ends up with
        // exactly one HomeItemView per child. An entry with three children shows three views even
        // when the row had five before.
        lin.removeAllViews();

        if (sub_list != null && sub_list.size() != 0) {
            for (int i = 0; i < sub_list.size(); i++) {
                HomeItemView itemView = new HomeItemView(mContext);
                itemView.setData(sub_list.get(i));
                lin.addView(itemView);
            }
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners launch the same screen with the same URL extra, so the image and
                // the "more" link behave alike.
                Intent intent = new Intent(mContext, GoodWebActivity.class);
                intent.putExtra("pointWebUrl", mData.get(position).getUrl());
                mContext.startActivity(intent);
            }
        });

        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodWebActivity.class);
                intent.putExtra("pointWebUrl", mData.get(position).getUrl());
                mContext.startActivity(intent);
            }
        });
    }
}
