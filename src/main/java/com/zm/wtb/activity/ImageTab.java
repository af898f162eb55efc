/*
 * Compound tab view that inflates an image and a text into itself and exposes setters for them.
 * The image can come from a resource id or be loaded by ImageLoader from a path.
 */
package com.zm.wtb.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatra.applib.utils.ImageLoader;
import com.zm.wtb.R;

/**
 * 图片加文字的自定义标签
 */
public class ImageTab extends FrameLayout {

    private Context mContext;
    private ImageView ivImg;
    private TextView txtContent;

    public ImageTab(Context context) {
        // Both shorter constructors chain to the three-argument one, so init runs once whichever
        // constructor is called.
        this(context, null);
    }

    public ImageTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    private void init() {
        // With attachToRoot true the inflated views become children of this FrameLayout, so the
        // findViewById calls below find them here.
        LayoutInflater.from(mContext).inflate(R.layout.item_fg_btn_image, this, true);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        txtContent = (TextView) findViewById(R.id.txt_content);

    }

    public void setImage(int imgRes) {
        ivImg.setImageResource(imgRes);
    }

    public void setImage(String path) {
        ImageLoader.loadImage(mContext,ivImg,path,path);
    }

    public void setText(String content) {
        txtContent.setText(content);
    }
}
