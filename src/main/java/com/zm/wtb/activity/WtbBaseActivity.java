/*
 * Shared base for the app's screens on top of MvcBaseActivity: it sets a dark status-bar font,
 * wires an optional title bar and provides the seconds timestamp used to sign requests. initHead
 * looks up the title-bar views and must be called before any title setter, because those setters
 * dereference the fields it fills. Title-bar clicks go to overridable hooks. The back image closes
 * the screen only while the activity is resumed, as tracked by isShow in onResume and onPause.
 */
package com.zm.wtb.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.caltatra.applib.base.MvcBaseActivity;
import com.zm.wtb.R;

public   abstract class WtbBaseActivity extends MvcBaseActivity {

    /**
     * title左侧，右侧，中间访问之TextView
     */
    public TextView mTxtLeft,mTxtRight,mTxtTitle;
    private TextView mTxtTitBot;
    public RelativeLayout simple_title_bg;
    /**
     * 左侧，右侧图片的LinearLayout
     */
    private LinearLayout mLinLeft=null,mLinRight=null;
    /**
     * 左侧，右侧图片的Layout
     */
    private ImageView mImgLeft=null,mImgRight = null;
    /**
     * True between onResume and onPause; read by the left image's click handler.
     */
    public  boolean isShow = true;
    private String TAG_UKEY = "TAG_UKEY";

    @Override
    protected void initView() {
        super.initView();
        // Subclasses that override initView keep this status-bar setup only if they call
        // super.initView.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();//所有子类都将继承这些相同的属性
    }

    /**
     * 初始化头部
     *
     * @param activity Activity
     */
    protected void initHead(final Activity activity) {

        mLinLeft =  (LinearLayout)findViewById(R.id.view_simple_title_lin_left);
        mLinRight  = (LinearLayout)findViewById(R.id.view_simple_title_lin_right);
        mImgLeft =  (ImageView) findViewById(R.id.view_simple_title_img_left);
        mImgRight = (ImageView) findViewById(R.id.view_simple_title_img_right);
        mTxtLeft =  (TextView) findViewById(R.id.view_simple_title_txt_left);
        mTxtRight = (TextView) findViewById(R.id.view_simple_title_txt_right);
        mTxtTitle = (TextView) findViewById(R.id.view_simple_title_txt_title);
        mTxtTitBot = (TextView) findViewById(R.id.view_simple_title_txt_title_bottom);
        simple_title_bg = (RelativeLayout) findViewById(R.id.simple_title_bg);
        // Resource id 0 clears the right image, so it stays empty unless a subclass sets one.
        setRightImageRes(0);
        // Clicks on the two containers go to the activity's own onClick as a View.OnClickListener.
        mLinLeft.setOnClickListener(this);
        mLinRight.setOnClickListener(this);
        // 重置title显示情况
        mLinLeft.setVisibility(View.VISIBLE);
        // The title stays hidden until setTitle passes a visible state.
        mTxtTitle.setVisibility(View.GONE);
        mTxtRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightTxtClick();
            }
        });
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                leftImageClick();
                // leftImageClick always runs first; finish is skipped if the activity has already
                // paused.
                if (isShow){
                    finish();
                }
            }
        });
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightImageClick();
            }
        });
    }
    public String getCurTime() {
        // Whole seconds since the epoch, e.g. 1700000000999 ms gives "1700000000".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return time;
    }

    /**
     * 设置左侧图片资源
     *
     * @param id
     */
    protected void setLeftImageRes(int id) {
        mImgLeft.setImageResource(id);
    }

    /**
     * 设置右侧图片资源
     *
     * @param id
     */
    protected void setRightImageRes(int id) {
        mImgRight.setImageResource(id);
    }

    /**
     * 设置右侧文本内容
     */
    protected void setRightTxt(String title) {
        mTxtRight.setText(title);
    }

    /**
     * 设置标题栏背景颜色
     * @param color
     */
    protected void setBackground(int color){
        simple_title_bg.setBackgroundColor(color);
    }
    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * 设置TITLE
     *
     * @param title
     * @param isShow title是否显示
     */
    protected void setTitle(String title, int isShow,int color) {
        // The isShow parameter here is a visibility constant such as View.VISIBLE or View.GONE,
        // and it shadows the field of the same name.
        mTxtTitle.setVisibility(isShow);
        mTxtTitle.setText(title);
        mTxtTitle.setTextColor(color);
    }

    /**
     * 点击标题栏左侧图片触发的事件
     */
    protected void leftImageClick() {

    }

    /**
     * 点击标题栏右侧图片触发的事件
     */
    protected void rightImageClick() {

    }

    /**
     * 点击标题栏右侧文本内容触发的事件
     */
    protected void rightTxtClick() {

    }

}
