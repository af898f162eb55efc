/*
 * Shows one child item of a special as a card with image, name, struck-through market price, sell
 * price and video time. Tapping the card opens the goods detail screen for that item. The layout
 * is inflated into the view when it is constructed. setData then fills the card and binds the
 * click, and can be called again to rebind the view to another item.
 */
package com.zm.wtb.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.bean.HomeSpecial;

public class HomeItemView extends FrameLayout {

    private ImageView ivImg;
    private LinearLayout lin;
    private TextView txtBrandName, txtMoney, txtNowMoney, txtVideo;
    private Context mContext;

    public HomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Both shorter constructors chain here, so the layout is inflated and the child views are
        // looked up exactly once, before setData can use them.
        init();
    }

    public void init() {
        inflate(mContext, R.layout.item_special_fg_home, this);
        ivImg = findViewById(R.id.img_itme_fg_home_spcial);
        lin = findViewById(R.id.lin_item_fg_home_spcial);
        txtBrandName = findViewById(R.id.txt_brandName_fg_home_spcial);
        txtMoney = findViewById(R.id.txt_money_itme_fg_home_spcial);
        txtNowMoney = findViewById(R.id.txt_now_money_itme_fg_home_spcial);
        txtVideo = findViewById(R.id.txt_video_fg_home_special);
    }

    public void setData(final HomeSpecial.DataBean.ChildrenBean listBean) {
        try {
            ImageLoader.loadImage(mContext, ivImg, listBean.getImg(), "");
            String brandName = listBean.getName().trim();
            // Names longer than 17 characters are cut to their first 16, so an 18-character name
            // shows 16 characters while a 17-character name shows whole.
            txtBrandName.setText(brandName.length()>17?brandName.substring(0,16):brandName);
            // Marks the market price as the old price with a strike-through, while the sell price
            // below stays plain.
            txtMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            txtMoney.setText("¥" + listBean.getMarket_price());
            txtNowMoney.setText("¥" + listBean.getSell_price());
            txtVideo.setText(listBean.getVideo_time());
            // Each call replaces the previous listener, and the listener captures this call's
            // item, so a tap always opens the item set most recently.
            lin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DetailsGoodsActivity.class);
                    intent.putExtra("goodsId", listBean.getGoods_id());
                    intent.putExtra("promotion_id", listBean.getPromotion_id());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any exception, such as a null name, skips every later step, leaving those views
            // unchanged and the previous click listener, if any, in place.
            e.printStackTrace();
        }
    }
}
