/*
 * Compound view that inflates a layout holding an image and a text into itself. Callers set the
 * image from either a resource id or a path loaded through ImageLoader, and set the text
 * separately.
 */
package com.zm.wtb.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;

public class OrderTab extends FrameLayout {
    private ImageView ivImg;
    private TextView txtContent;
    private Context mContext;

    public OrderTab(@NonNull Context context) {
        this(context, null);
    }

    public OrderTab(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public OrderTab(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        mContext=context;
        init();
    }

    private void init() {
        // Passing true attaches the inflated views to this FrameLayout, which the findViewById
        // lookups just below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.img_fg_order_head, this,true);
        ivImg = (ImageView) findViewById(R.id.image);
        txtContent = (TextView) findViewById(R.id.num);
    }

    public void setImage(int imgRes) {
        ivImg.setImageResource(imgRes);
    }
    public void setImage(String path) {
        // The path is passed both as the source and as ImageLoader's fourth argument.
        ImageLoader.loadImage(mContext,ivImg,path,path);
    }

    public void setText(String content) {
        txtContent.setText(content);
    }

}
