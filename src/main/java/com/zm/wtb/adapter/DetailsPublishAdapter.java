/*
 * Binds the comment rows on the goods detail page: the avatar, drawn round by
 * ImageLoader.loadCircleImage, then the nickname, creation time and text. It uses the same layout
 * and view ids as EvaluationAdapter but reads a different bean type.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.GoodsDetails;

import java.util.List;

/**
 * @desc 商品详情页评价适配器
 */
public class DetailsPublishAdapter extends BaseListAdapter<GoodsDetails.DataBean.CommentListBean.ListBean> {

    public DetailsPublishAdapter(Context context, List<GoodsDetails.DataBean.CommentListBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        // With a single layout, any recycled row that ViewHolder.get is handed is reused.
        return R.layout.item_details_comment;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView imgHead = holder.getView(R.id.img_head_item_details_comment);
        TextView txtName = holder.getView(R.id.txt_name_item_details_comment);
        TextView txtTime = holder.getView(R.id.txt_time_item_details_comment);
        TextView txtContent = holder.getView(R.id.txt_content_item_details_comment);
        // The item comes straight from mData, which is the list last given to the constructor or
        // refreshView.
        GoodsDetails.DataBean.CommentListBean.ListBean listBean = mData.get(position);
        // The image is requested on every bind, so a recycled row gets the new commenter's avatar
        // rather than keeping the old one.
        ImageLoader.loadCircleImage(mContext, imgHead, listBean.getHead_img(), null);
        txtName.setText(listBean.getNick_name());
        txtTime.setText(listBean.getCreate_time());
        txtContent.setText(listBean.getContent());
    }
}
