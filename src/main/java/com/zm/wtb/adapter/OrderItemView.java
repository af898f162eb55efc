/*
 * A FrameLayout that inflates order_item_view into itself and shows one goods line. It displays
 * the image and the quantity, a name taken from the line's JSON goods_array and cut to 19
 * characters when long, the line's specification and its price. The parent adapters create one per
 * line and call setData once; an order type of 3 draws the price struck through.
 */
package com.zm.wtb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.bean.Order;

import org.json.JSONObject;

/**
 * 商品列表
 */
public class OrderItemView extends FrameLayout {

    private Context mContext;
    private ImageView ivImg;
    private TextView txtFoodName;
    private TextView txtFoodCount;
    private TextView txtFoodType;
    private TextView txtFoodPrice;

    public OrderItemView(@NonNull Context context) {
        // The shorter constructors pass null attributes and style 0 down to the three-argument
        // one, so init() runs exactly once for any constructor.
        this(context,null);
    }

    public OrderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public void init() {
        // Inflating with this view as the root attaches the layout as a child, which lets the
        // following findViewById calls find its views.
        inflate(mContext, R.layout.order_item_view, this);
        ivImg = (ImageView) findViewById(R.id.iv_food_img);
        txtFoodName = (TextView) findViewById(R.id.txt_food_name);
        txtFoodCount = (TextView) findViewById(R.id.txt_food_count);

        txtFoodType = (TextView) findViewById(R.id.txt_food_type);

        txtFoodPrice = (TextView) findViewById(R.id.txt_food_price);
    }

    public void setData(Order.DataBean.ListBean.SubListBean listBean,int type) {

        // The image and quantity are set before the JSON is parsed. If goods_array is not valid
        // JSON, the exception skips the name, specification, price and strike-through, and those
        // views keep the layout's text.
        try {
            ImageLoader.loadImage(mContext, ivImg, listBean.getImg(), "");
            txtFoodCount.setText("x" + listBean.getGoods_nums());
            JSONObject jsonObject = new JSONObject(listBean.getGoods_array());


            // optString returns "" when there is no name. A name of 20 or more characters after
            // trimming shows its first 19, so a 25-character name shows 19 characters.
            txtFoodName.setText(jsonObject.optString("name").trim().length() >= 20 ? jsonObject.optString("name").trim().substring(0, 19) : jsonObject.optString("name").trim());

            // The specification comes from spec_arrs, not from the JSON's "value" field.
            txtFoodType.setText(listBean.getSpec_arrs());
            txtFoodPrice.setText("¥"+listBean.getReal_price());

            if(type==3){

                txtFoodPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
