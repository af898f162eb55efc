/*
 * Shows category names as a list in which the row whose position equals focusIndex is highlighted
 * with a white background, red text and a visible line. Every other row gets a gray background,
 * dark text and an invisible line. Tapping a row only forwards the click to the listener. The
 * highlight moves only when the caller passes the new index to refreshIndex, which rebinds all
 * rows so that both the old and the new focused rows repaint.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.OnItemClickListener;
import com.caltatra.applib.base.BaseRecycleAdapter;
import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.CardCate;

import java.util.List;

/**
 * @desc 卡卷分类适配器
 */

public class CardCateAdapter extends BaseRecycleAdapter<CardCate.DataBean>{
    private OnItemClickListener onItemClickListener;
    //当前焦点分类索引
    private int focusIndex = 0;

    public CardCateAdapter(Context context, List<CardCate.DataBean> datas, OnItemClickListener onItemClickListener) {
        super(context, datas);
        this.onItemClickListener = onItemClickListener;
    }

    //刷新当前焦点
    public void refreshIndex(int index){
        // Any int is stored as given; an index outside the list leaves no row highlighted.
        focusIndex = index;
        // A full rebind is needed because two rows change look at once: the one losing focus and
        // the one gaining it.
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fg_card;
    }

    @Override
    public void initViewAndData(BaseRecycleViewHolder holder, CardCate.DataBean dataBean, final int pos) {
        TextView textView = (TextView) holder.getView(R.id.item_fg_card_txt);
        LinearLayout llCategory = (LinearLayout) holder.getView(R.id.ll_category);
        View viewline = holder.getView(R.id.view_line);
        textView.setText(dataBean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.itemClick(holder, holder.itemView, pos);
            }
        });
        // These neutral values are always overwritten by one of the two branches below.
        llCategory.setBackgroundColor(UIUtil.getColor(R.color.gray_xxx));
        textView.setTextColor(UIUtil.getColor(R.color.black_1));
        viewline.setVisibility(View.VISIBLE);

        // The comparison uses the bind-time position, so the highlight follows list positions, not
        // the data items.
        if (focusIndex == pos){
            llCategory.setBackgroundColor(UIUtil.getColor(R.color.white));
            textView.setTextColor(UIUtil.getColor(R.color.red_00));
            viewline.setVisibility(View.VISIBLE);
        }else {
            llCategory.setBackgroundColor(UIUtil.getColor(R.color.gray_f2));
            textView.setTextColor(UIUtil.getColor(R.color.black_26));
            viewline.setVisibility(View.INVISIBLE);
        }
    }
}
