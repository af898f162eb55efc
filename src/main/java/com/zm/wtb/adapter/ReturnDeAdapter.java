/*
 * Fills one refund row per goods entry with an image, a count prefixed with x, and a name, spec
 * value and price. Name and spec value come from a JSON object stored as a string on the bean. If
 * that string does not parse, those three views keep whatever they held before this bind.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.base.BaseListAdapter;
import com.caltatra.applib.base.ViewHolder;
import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.ReturnDe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnDeAdapter extends BaseListAdapter<ReturnDe.DataBean> {
    public ReturnDeAdapter(Context context, List<ReturnDe.DataBean> data) {
        super(context, data);
    }

    @Override
    public int initLayoutId(int position) {
        return R.layout.item_act_refund;
    }

    @Override
    public void initChildViews(ViewHolder holder, int position) {
        ImageView ivImg = holder.getView(R.id.iv_food_img);
        TextView txtFoodName = holder.getView(R.id.txt_food_name);
        TextView txtFoodCount = holder.getView(R.id.txt_food_count);
        TextView txtFoodType = holder.getView(R.id.txt_food_type);
        TextView txtFoodPrice = holder.getView(R.id.txt_food_price);
        ReturnDe.DataBean dataBean = mData.get(position);
        ImageLoader.loadImage(mContext, ivImg, dataBean.getImg(), "");
        txtFoodCount.setText("x" + dataBean.getGoods_nums());
        try {
            JSONObject jsonObject = new JSONObject(dataBean.getGoods_array());
            // The trimmed name is measured. One of 15 or more characters is cut to its first 14,
            // so an 18-character name shows 14 characters and a 14-character name shows whole.
            txtFoodName.setText(jsonObject.optString("name").trim().length() >= 15 ? jsonObject.optString("name").trim().substring(0, 14) : jsonObject.optString("name").trim());
            txtFoodType.setText(jsonObject.optString("value"));
            // The price sits inside the try, so it is also skipped when goods_array is not a valid
            // JSON object.
            txtFoodPrice.setText("¥" + dataBean.getReal_price());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
