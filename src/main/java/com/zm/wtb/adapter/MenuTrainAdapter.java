/*
 * Binds one training item per row with its image, name, price and cart controls, laid out the same
 * way as the food menu rows. An is_more value of 1 swaps the plus/minus block for a specification
 * button. A positive cart count reveals the minus button and the number. Each click is handed,
 * with the row position, the affected views and the item's bean, to the ModifyCountInterface
 * passed in, and that callback owns all cart changes.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.MenuTrainBean;

import java.util.List;

public class MenuTrainAdapter extends BaseListAdapter< MenuTrainBean.DataBean.CateListBean.MenuBean> {

    /**
     * Gets every click from this list and is called without a null check, so it must be provided.
     */
    private ModifyCountInterface modifyClick;

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_eat;
    }

    public MenuTrainAdapter(Context context, List<MenuTrainBean.DataBean.CateListBean.MenuBean> data, ModifyCountInterface modifyClick ) {
        super(context, data);
        this.modifyClick=modifyClick;
    }


    @Override
    public void initChildViews(final  ViewHolder holder, final int position) {
        ImageView food_image=holder.getView(R.id.item_food_img);
        TextView title=holder.getView(R.id.item_food_title);
        TextView price=holder.getView(R.id.item_food_price);

        TextView number=holder.getView(R.id.item_food_num);
        LinearLayout linear=holder.getView(R.id.item_fg_eat_ll);
        ImageView de=holder.getView(R.id.item_fg_eat_de);
        ImageView in=holder.getView(R.id.item_fg_eat_in);
        TextView item_fg_eat_spec=holder.getView(R.id.item_fg_eat_spec);

        // Items with is_more 1 choose options through the spec button instead of stepping a count.
        if (mData.get(position).getIs_more()==1){
            linear.setVisibility(View.GONE);
            item_fg_eat_spec.setVisibility(View.VISIBLE);
        }else {
            linear.setVisibility(View.VISIBLE);
            item_fg_eat_spec.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(mContext,food_image,mData.get(position).getAd_img(),null);
        // The title comes from the training name, and image, price and cart count come from the
        // same fields as the food items.
        title.setText(mData.get(position).getTrain_name());

        price.setText(mData.get(position).getSell_price());

        de.setVisibility(View.GONE);
        number.setVisibility(View.GONE);
        // For example, a count of 0 hides the minus button and the number, and a count of 1 shows
        // them with "1".
        int count=mData.get(position).getCart_num();
        if (count>0){
            de.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
        }else {
            de.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
        number.setText(""+count);

        item_fg_eat_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyClick.doSpace(position,item_fg_eat_spec);
            }
        });
        de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bean passed is the one held in mData, so changes the host makes to it
                // survive later rebinds.
                modifyClick.doDecrease(position, number, de,mData.get(position));
            }
        });

        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyClick.doIncrease(position, number, de,mData.get(position));
            }
        });
    }



    //交互接口
    public interface ModifyCountInterface{
        /**
         * The host gets the spec button view as the anchor for the options it shows.
         */
        public void doSpace(int position, View showCountView);
        /**
         * The host updates the count through these views and may reveal the minus button.
         */
        public void doIncrease(int position, TextView showCountView, View deView, MenuTrainBean.DataBean.CateListBean.MenuBean menuBean);
        public void doDecrease(int position, TextView showCountView, View deView, MenuTrainBean.DataBean.CateListBean.MenuBean menuBean);
    }

}
