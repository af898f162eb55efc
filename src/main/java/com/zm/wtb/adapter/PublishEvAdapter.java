/*
 * Shows a grid of picked image paths, each with a delete button, followed by an add cell while
 * fewer than three images are held. Each path becomes an address by prefixing a base string. A
 * delete tap passes the cell position to the ModifyClick callback.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;

import java.util.List;

public class PublishEvAdapter extends BaseListAdapter<String> {

    private ModifyClick modifyClick;
    /**
     * Base string prefixed to each stored path to form the address of the loaded image.
     */
    private String home;

    public PublishEvAdapter(Context context, List<String> data, String home, ModifyClick modifyClick) {
        super(context, data);
        this.home = home;
        this.modifyClick = modifyClick;
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_publishev_image;
    }

    @Override
    public int getCount() {
        // Adds one cell for the add image unless the list holds three: 0 paths give 1 cell, 2 give
        // 3, and 3 give 3.
        return mData.size() == 3 ? 3 : mData.size() + 1;
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.img_item_act_publish);
        ImageView img_delete = (ImageView) holder.getView(R.id.img_delete_item_act_publish);
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyClick.modifyClick(position);
            }
        });
        // Positions below the list size are images. The one extra position is the add cell, which
        // shows a fixed icon and hides delete.
        if (position < mData.size()) {
            ImageLoader.loadImage(mContext, imageView, home + mData.get(position), null);
            img_delete.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_publish).into(imageView);
            img_delete.setVisibility(View.GONE);
        }
    }

    public interface ModifyClick {
        /**
         * 传递信息
         *
         */
        void modifyClick(int position);
    }
}
