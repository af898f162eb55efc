/*
 * Builds a bottom-anchored product-spec dialog with a color grid, a size grid, a quantity stepper,
 * price, stock and image, and forwards selections to an OnItemClickSpace callback. build() must
 * run first: it inflates the layout, creates the Dialog, sizes its window, attaches the two
 * adapters and wires the listeners, and every setter or refresh afterwards works on views and
 * adapters it created. The color and size lists are owned here and handed to the adapters once, so
 * later refreshes change those same list objects in place. The quantity lives in inCount, shared
 * by the stepper buttons, setCount and getCount.
 */
package com.zm.wtb.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;
import com.zm.wtb.adapter.GoodeDetailsColorAdapter;
import com.zm.wtb.bean.GoodsDetails;
import com.zm.wtb.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class DialogSpace {

    private Context mContext;
    private TextView txtNum, txtColor, txtSize, txtNumber, txtDe, txtIn, txtSure;
    private ImageView ImgClose,img,imgClose;
    private Dialog dialog;
    private MyGridView gdColor, gdSize;
    private GoodeDetailsColorAdapter colorAdapter, sizeAdapter;
    private OnItemClickSpace onItemClickSpace;
    private View view;
    /**
     * Given to colorAdapter in initEvent and refilled in place by refresh, so the adapter and the
     * click handler always see the same entries.
     */
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorList = new ArrayList<>();
    private List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> sizeList = new ArrayList<>();
    private TextView txtPrice;
    /**
     * The quantity starts at 1; the decrease handler keeps it from going below 1.
     */
    private int inCount = 1;

    public DialogSpace(@NonNull Context context, OnItemClickSpace onItemClickSpace) {
        this.mContext = context;
        this.onItemClickSpace = onItemClickSpace;


    }

    /**
     * The order matters: the view must exist before setContentView, the dialog before initWindow
     * reads its window, and initEvent before initListner because the item handlers call the
     * adapters.
     */
    public Dialog build() {
        initView();
        dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        initWindow();
        dialog.setContentView(view);
        initEvent();
        initListner();
        return dialog;

    }


    public void initWindow() {

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        // Zeroing the decor padding lets the width set below reach both screen edges.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The dialog takes half the screen height, so a 1920-pixel-high display gives a 960-pixel
        // dialog.
        lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.5);
        dialog.getWindow().setAttributes(lp);
    }

    public void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_act_goods_details, null);
        img = (ImageView) view.findViewById(R.id.pop_details_image);
        txtNum = (TextView) view.findViewById(R.id.item_fg_shop_nu);
        gdColor = (MyGridView) view.findViewById(R.id.pop_address_view_color);
        txtColor = (TextView) view.findViewById(R.id.pop_address_color);
        gdSize = (MyGridView) view.findViewById(R.id.pop_address_view_size);
        txtSize = (TextView) view.findViewById(R.id.pop_address_size);
        txtNumber = (TextView) view.findViewById(R.id.item_fg_shop_number);
        txtDe = (TextView) view.findViewById(R.id.item_fg_shop_decrease);
        txtIn = (TextView) view.findViewById(R.id.item_fg_shop_increase);
        txtPrice = (TextView) view.findViewById(R.id.pop_details_price);
        ImgClose = (ImageView) view.findViewById(R.id.pop_close);
        txtSure = (TextView) view.findViewById(R.id.pop_shop_sure);
        imgClose = (ImageView) view.findViewById(R.id.pop_close);
    }

    public void initEvent() {
        colorAdapter = new GoodeDetailsColorAdapter(mContext, colorList, true);
        sizeAdapter = new GoodeDetailsColorAdapter(mContext, sizeList, false);
        gdColor.setAdapter(colorAdapter);
        gdSize.setAdapter(sizeAdapter);
    }

    /**
     * Calling any setter before build() fails because the views are only found in initView.
     */
    public void setPrice(String price) {

        txtPrice.setText("¥" + price);
    }

    public void setStore(String store) {
        txtNum.setText("库存" + store + "件");
    }

    public void setImage(String netPath)
    {
        ImageLoader.loadImage(mContext, img, netPath, null);
    }


    public void initListner() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing at 1 makes inCount 0, which resets it to 1 and leaves the text as it
                // is; from 3 it becomes 2 and the text shows 2.
                inCount--;
                if (inCount <= 0)
                    inCount = 1;
                else
                    setCount(inCount);
            }
        });
        txtIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound here, so any stock limit must be checked by the caller.
                inCount++;
                setCount(inCount);
            }
        });
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickSpace.onTxtSure();
            }
        });
        gdColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the chosen cell before notifying, then reports its value; both grids use
                // the same callback method, so parent tells the color grid from the size grid.
                colorAdapter.focused(position);
                onItemClickSpace.onItemClickSpace(parent, colorList.get(position).getVal());
            }
        });
        gdSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sizeAdapter.focused(position);
                onItemClickSpace.onItemClickSpace(parent, sizeList.get(position).getVal());
            }
        });
    }

    public void setCount(int count) {
        this.inCount = count;
        txtNumber.setText(count + "");
    }

    public void setPopTextColor(String text) {
        txtColor.setText(text);
    }

    public void setPopTextSize(String text) {
        txtSize.setText(text);
    }

    /**
     * Returns the quantity as text, for example "2" after one increase from the start.
     */
    public String getCount() {
        return "" + inCount;
    }

    /**
     * Single-spec refresh: it copies the entries into the owned color list and hides the whole
     * size row, returning this for chaining.
     */
    public DialogSpace refresh(List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> list) {
        colorList.clear();
        colorList.addAll(list);
        colorAdapter.refreshView(colorList);
        setSizeVisibility(View.GONE);
        return this;
    }

    public void setSizeVisibility(int visibility) {
        gdSize.setVisibility(visibility);
        txtSize.setVisibility(visibility);
    }


    /**
     * Does not change the size row's visibility, so after the one-list refresh it stays hidden
     * until setSizeVisibility(View.VISIBLE) is called.
     */
    public DialogSpace refresh(List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> colorValues, List<GoodsDetails.DataBean.SpecArrayBean.ValueBean> sizeValues) {
        colorList.clear();
        sizeList.clear();
        colorList.addAll(colorValues);
        sizeList.addAll(sizeValues);
        colorAdapter.refreshView(colorList);
        sizeAdapter.refreshView(sizeList);
        return this;
    }


    public interface OnItemClickSpace {

        void onTxtSure();

        void onItemClickSpace(AdapterView<?> parent, String value);
    }
}
