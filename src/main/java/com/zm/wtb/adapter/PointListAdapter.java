/*
 * Shows point-collecting items, each with an image, a trimmed title, a price-to-points text, a
 * progress bar and the remaining percentage. A row tap passes the position to the ModifyClick
 * callback unless the item is flagged as ended, in which case a short toast appears instead.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.PointListBean;

import java.util.List;

/**
 * 集点数list
 */
public class PointListAdapter extends BaseListAdapter<PointListBean.DataBean> {

    /**
     * Receives the positions of tapped rows; it must be non-null, since it is called without a
     * check.
     */
    private ModifyClick modifyClick;

    public PointListAdapter(Context context, List<PointListBean.DataBean> data, ModifyClick modifyClick) {
        super(context, data);
        this.modifyClick = modifyClick;
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_fg_point_good;
    }

    @Override
    public void initChildViews(ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.ic_item_fg_point_good);//图片
        TextView title = (TextView) holder.getView(R.id.txt_title_item_fg_point_good);//标题
        TextView money = (TextView) holder.getView(R.id.txt_money_item_fg_point_good);//金钱 集点
        TextView num = (TextView) holder.getView(R.id.txt_num_item_fg_point_good);//人数
        TextView free = (TextView) holder.getView(R.id.txt_free_item_fg_point_good);//限时免费
        ProgressBar pg = (ProgressBar) holder.getView(R.id.pg_item_fg_point_good);//进度条
        TextView txtParcent = (TextView) holder.getView(R.id.txt_parcent_item_fg_point_good);//进度条剩余百分之多少
        LinearLayout linear = (LinearLayout) holder.getView(R.id.lin_item_fg_point_good);//点击
        final PointListBean.DataBean dataBean = mData.get(position);
        // getParcent is used as a 0–100 percentage and the label shows the rest, so 35 gives a bar
        // at 35 and "剩余65%".
        pg.setProgress(dataBean.getParcent());
        txtParcent.setText("剩余"+(100-dataBean.getParcent())+"%");
        // is_onsale of 1 is treated as an ended activity; any other value shows the running label.
        if (dataBean.getIs_onsale()==1){
            free.setText("活动结束");
        }else{
            free.setText("限时免费");
        }
        ImageLoader.loadImage(mContext,imageView,dataBean.getImg(),null);
        // The length check uses the untrimmed name. A name longer than 13 characters is trimmed
        // and cut to its first 12, so a 20-character name shows 12 characters and a 13-character
        // name shows whole.
        title.setText(dataBean.getName().length()>13?dataBean.getName().trim().substring(0,12):dataBean.getName().trim());
        // Reads as award value equals point count, for example "¥50=100点" when the award is 50 and
        // 100 points are needed.
        money.setText("¥"+dataBean.getAward_value()+"="+dataBean.getNum_points()+"点");
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at tap time on the bound item, matching the label set above.
                if (dataBean.getIs_onsale()==1){
                    Toast.makeText(mContext,"活动已结束",Toast.LENGTH_SHORT).show();
                }else{
                    modifyClick.clickItem(position);
                }

            }
        });
    }

    /**
     * Implemented by the host screen; the position indexes the adapter's data list.
     */
    public interface ModifyClick {
        /**
         * 传递信息
         *
         */
        void clickItem(int position);
    }
}
