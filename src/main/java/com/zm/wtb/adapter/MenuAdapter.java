/*
 * Binds each row of the menu category list: it shows the category name and a cart-count badge, and
 * colors the selected row differently. The host moves the selection by calling refreshIndex, which
 * redraws every row; on each bind, the row whose position matches the stored index gets the black
 * text color and every other row gets gray.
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
import com.zm.wtb.bean.MenuFoodBean;
import com.zm.wtb.utils.BaseListItemClick;

import java.util.List;

public class MenuAdapter extends BaseListAdapter< MenuFoodBean.DataBean.CateListBean> {

    /**
     * Index of the highlighted row. Its default of 0 highlights the first category until
     * refreshIndex is called.
     */
    private int refreshIndex;
    private BaseListItemClick onItemClickListener;


    @Override
    public int initLayoutId(int position) {
        return R.layout.text_food;
    }

    public MenuAdapter(Context context, List<MenuFoodBean.DataBean.CateListBean> data) {
        super(context, data);
    }

    /**
     * Records the new selection, then rebinds the whole list so the old row turns gray and the new
     * one black.
     */
    public void refreshIndex(int position) {
        refreshIndex=position;
        notifyDataSetChanged();
    }



    @Override
    public void initChildViews(final  ViewHolder holder,  final int position) {

        TextView textView = holder.getView(R.id.pop_city_txt);
        TextView text_num=holder.getView(R.id.text_num);
        textView.setText(mData.get(position).getName());

        // A count of 0 hides the badge; a count of 3 shows "3". Both branches set visibility, so a
        // bind never keeps the badge state left by an earlier one.
        if (mData.get(position).getAll_cart_num()==0){
           text_num.setVisibility(View.GONE);
        }else {
            text_num.setText(""+mData.get(position).getAll_cart_num());
            text_num.setVisibility(View.VISIBLE);
        }
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Only the color differs between selected and unselected rows, because typeface and size
        // are already reset above.
        if (refreshIndex==position){
            textView.setTextColor(UIUtil.getColor(R.color.black_1));
        }else {
            textView.setTextColor(UIUtil.getColor(R.color.gray_deep));
            textView.setTypeface(Typeface.DEFAULT);
        }
    }



}
