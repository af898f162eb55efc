/*
 * List adapter over comment entries that builds every row from the item_publishev_image layout;
 * its binding step sets nothing, so each row appears as inflated.
 */
package com.zm.wtb.adapter;

import android.content.Context;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.zm.wtb.R;
import com.zm.wtb.bean.CommentListBean;

import java.util.List;

public class PublishListAdapter extends BaseListAdapter<CommentListBean.DataBean> {

    public PublishListAdapter(Context context, List<CommentListBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_publishev_image;
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
    }

}
