/*
 * Binds one dish per row in the food menu, with its image, name, price and cart controls. An item
 * flagged as having more options shows a specification button in place of the plus/minus controls.
 * The cart count from the bean decides whether the minus button and the number appear. Clicks are
 * not handled here: each one is forwarded to the ModifyCountInterface given at construction,
 * together with the row position, the views to update and the item's bean, so the host changes the
 * cart and refreshes those views.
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
import com.zm.wtb.bean.MenuFoodBean;

import java.util.List;

public class MenuFoodAdapter extends BaseListAdapter< MenuFoodBean.DataBean.CateListBean.MenuBean> {

    /**
     * Receives every spec, increase and decrease click. It must be non-null, since each listener
     * calls it without a check.
     */
    private ModifyCountInterface modifyClick;

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_eat;
    }

    public MenuFoodAdapter(Context context, List<MenuFoodBean.DataBean.CateListBean.MenuBean> data, ModifyCountInterface modifyClick ) {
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

        // is_more equal to 1 hides the plus/minus block and shows the specification button, and
        // any other value does the reverse.
        if (mData.get(position).getIs_more()==1){
            linear.setVisibility(View.GONE);
            item_fg_eat_spec.setVisibility(View.VISIBLE);
        }else {
            linear.setVisibility(View.VISIBLE);
            item_fg_eat_spec.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(mContext,food_image,mData.get(position).getAd_img(),null);
        title.setText(mData.get(position).getFood_name());

        price.setText(mData.get(position).getSell_price());

        de.setVisibility(View.GONE);
        number.setVisibility(View.GONE);
        // With a count of 0 the minus button and the number stay hidden, and with 2 both show. The
        // number text is set in either case.
        int count=mData.get(position).getCart_num();
        if (count>0){
            de.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
        }else {
            de.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
        }
        number.setText(""+count);

        // Listeners capture the bound position and views, so the host receives the same number and
        // minus views it must update.
        item_fg_eat_spec.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     modifyClick.doSpace(position,item_fg_eat_spec);
                 }
             });
        de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host gets the live bean from mData, so a count it changes on the bean shows
                // on the next bind.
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
             * Called for items with options; the host receives the spec button view.
             */
            public void doSpace(int position, View showCountView);
        /**
         * Called with the number view and minus view, so the host can update the count and show
         * the minus button after the first add.
         */
        public void doIncrease(int position, TextView showCountView, View deView, MenuFoodBean.DataBean.CateListBean.MenuBean menuBean);
        public void doDecrease(int position, TextView showCountView, View deView, MenuFoodBean.DataBean.CateListBean.MenuBean menuBean);
    }

}
