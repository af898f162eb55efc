/*
 * Lists point activities the user may claim, showing brand, name, collected and remaining points,
 * and a status label with an action button chosen by the item's type. Depending on the same type,
 * the button either opens the order details screen or hands the position to the ModifyClick
 * callback.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.bean.PointTake;

import java.util.List;

/**
 * 可领取活动fragmentlist
 */
public class PointTakeAdapter extends BaseListAdapter<PointTake.DataBean> {

    /**
     * Called for types 1 and 3 only; it must be non-null.
     */
    private ModifyClick modifyClick;

    public PointTakeAdapter(Context context, List<PointTake.DataBean> data, ModifyClick modifyClick) {
        super(context, data);
        this.modifyClick = modifyClick;
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_point_take;
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.ic_item_fg_point_take);//图片
        TextView title = (TextView) holder.getView(R.id.txt_title_item_fg_point_take);//标题
        TextView content = (TextView) holder.getView(R.id.txt_content_item_fg_point_take);//内容
        TextView reward = (TextView) holder.getView(R.id.txt_reward_item_fg_point_take);//抽中谁可领取
        TextView sure = (TextView) holder.getView(R.id.txt_sure_item_fg_point_take);//确认
        TextView point = (TextView) holder.getView(R.id.txt_point_item_fg_point_take);//已有多少点
        final PointTake.DataBean dataBean = mData.get(position);
        ImageLoader.loadImage(mContext, imageView, dataBean.getImg(), null);
        // Text longer than 15 characters is trimmed and cut to 14, so a 20-character brand shows
        // 14 characters and a 15-character one shows whole. The name below follows the same rule.
        title.setText(dataBean.getBrand_name().length() > 15 ? dataBean.getBrand_name().trim().substring(0, 14)
                : dataBean.getBrand_name().trim());
        content.setText(dataBean.getName().length() > 15 ? dataBean.getName().trim().substring(0, 14)
                : dataBean.getName().trim());
        // For example, 30 collected, 70 remaining and parcent 30 read "已集30点，剩余70点，完成30%".
        point.setText("已集"+dataBean.getPoints()+"点，剩余"+dataBean.getNum_points()+"点，完成"+dataBean.getParcent()+"%");
        // Type codes: 1 is a reward to claim, 2 is collected, 5 is in progress and 3 is expired.
        // Any other type sets neither text.
        if (dataBean.getType()==1){
            reward.setText("豹子奖励");
            sure.setText("确认领取");
        }else if (dataBean.getType()==2){
            reward.setText("集点成功");
            sure.setText("查看订单");
        }else if(dataBean.getType()==5){
            reward.setText("正在进行中");
            sure.setText("继续集点");
        }else if (dataBean.getType()==3){
            reward.setText("过期");
            sure.setText("重新集点");
        }


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 opens order details with the order id as the string extra "orderid".
                // Types 1 and 3 call back, and type 5 or any other type does nothing on tap.
                if (dataBean.getType()==2){
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderid",""+dataBean.getOrder_id());
                    mContext.startActivity(intent);
                }else if(dataBean.getType()==1||dataBean.getType()==3){
                    modifyClick.modifyClick(position);
                }

            }
        });
    }

    /**
     * Receives the position of a type 1 or type 3 item whose button was tapped.
     */
    public interface ModifyClick {
        /**
         * 传递信息
         *
         */
        void modifyClick(int position);
    }
}
