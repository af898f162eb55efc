/*
 * Shows the menu category titles, each with a badge holding the category's cart count. The badge
 * is hidden when the count is zero. refreshIndex records the current category and rebinds. The
 * matching row gets the black_1 text color and all other rows get gray_deep, with the same
 * typeface and 14sp size on every row.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;
import com.zm.wtb.bean.MenuTrainBean;
import com.zm.wtb.utils.BaseListItemClick;

import java.util.List;

/**
 * 菜单title分类适配器
 */

public class TrainMenuTitleAdapter extends BaseListAdapter<MenuTrainBean.DataBean.CateListBean> {

    private BaseListItemClick onItemClickListener;
    /**
     * Defaults to 0, so the first category is highlighted until refreshIndex is called.
     */
    private int refreshIndex;

    public TrainMenuTitleAdapter(Context context, List<MenuTrainBean.DataBean.CateListBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int pos) {
        return R.layout.text_food;
    }

    public void refreshIndex(int position) {
        refreshIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
        TextView textView = holder.getView(R.id.pop_city_txt);
        TextView text_num = holder.getView(R.id.text_num);
        textView.setText(mData.get(position).getName());
        // Setting visibility in both branches keeps a reused row from showing another category's
        // badge. A count of 3 shows "3", and a count of 0 hides the badge.
        if (mData.get(position).getAll_cart_num()==0){
            text_num.setVisibility(View.GONE);
        }else {
            text_num.setText(mData.get(position).getAll_cart_num()+"");
            text_num.setVisibility(View.VISIBLE);
        }
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only the text color marks the current category, because the typeface and size set just
        // above are the same for every row.
        if (refreshIndex == position)  {
            textView.setTextColor(UIUtil.getColor(R.color.black_1));
        } else {
            textView.setTextColor(UIUtil.getColor(R.color.gray_deep));
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

}
