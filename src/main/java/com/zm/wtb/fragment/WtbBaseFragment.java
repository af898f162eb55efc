/*
 * Gives the app's fragments empty defaults for the base class's hooks, an optional title bar wired
 * up by initHead, and getCurTime, the timestamp in seconds that request signing uses. isShow
 * follows onResume and onPause, so taps on the title bar images do nothing while the fragment is
 * paused. Subclasses override getLayoutId, initView, getResult and the click hooks, and the title
 * setters assume initHead has already run.
 */
package com.zm.wtb.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatra.applib.base.BaseRecycleViewHolder;
import com.caltatra.applib.base.MvcBaseFragment;
import com.caltatra.applib.utils.UIUtil;
import com.zm.wtb.R;

public class WtbBaseFragment extends MvcBaseFragment {

    private LinearLayout mLinLeft = null;

    private LinearLayout mLinRight = null;

    private ImageView mImgLeft = null;

    private ImageView mImgRight = null;

    public TextView mTxtLeft;

    public TextView mTxtRight;

    public TextView mTxtTitle;

    private TextView mTxtTitBot;

    private RelativeLayout simple_title_bg;

    /**
     * True between onResume and onPause. The left and right image taps check it.
     */
    private boolean isShow = true;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View rootView) {

    }

    /**
     * 初始化头部标题栏
     *
     * @param rootView
     */
    protected void initHead(View rootView) {
        // Every id below must exist in rootView's layout, or the first use of a missing view
        // throws NullPointerException.
        mLinLeft = (LinearLayout) rootView.findViewById(R.id.view_simple_title_lin_left);
        simple_title_bg = (RelativeLayout) rootView.findViewById(R.id.simple_title_bg);
        mLinRight = (LinearLayout) rootView.findViewById(R.id.view_simple_title_lin_right);
        mImgLeft = (ImageView) rootView.findViewById(R.id.view_simple_title_img_left);
        mImgRight = (ImageView) rootView.findViewById(R.id.view_simple_title_img_right);

        mTxtLeft = (TextView) rootView.findViewById(R.id.view_simple_title_txt_left);
        mTxtRight = (TextView) rootView.findViewById(R.id.view_simple_title_txt_right);
        mTxtTitle = (TextView) rootView.findViewById(R.id.view_simple_title_txt_title);
        mTxtTitBot = (TextView) rootView.findViewById(R.id.view_simple_title_txt_title_bottom);

        // Resource 0 leaves both images empty until a subclass sets one.
        setLeftImageRes(0);
        setRightImageRes(0);

        mLinLeft.setOnClickListener(this);
        mLinRight.setOnClickListener(this);


        mLinLeft.setVisibility(View.VISIBLE);
        // The title stays hidden until setTitle is called with a visibility.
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
                // Runs the subclass hook and then finishes the host activity, but only while the
                // fragment is resumed.
                if (isShow) {
                    leftImageClick();
                    getActivity().finish();
                }
            }
        });
        mImgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    rightImageClick();
                }
            }
        });
    }


    protected void setLeftImageRes(int imageRes) {
        mImgLeft.setImageResource(imageRes);
    }

    protected void setRightImageRes(int imageRes) {

        mImgRight.setImageResource(imageRes);
    }

    /**
     * Makes the right text visible as well as setting its text, and passes txtColor through
     * UIUtil.getColor.
     */
    protected void setRightTxt(String txt, int txtColor) {
        mTxtRight.setText(txt);
        mTxtRight.setTextColor(UIUtil.getColor(txtColor));
        mTxtRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    protected void setBackground(int color) {
        simple_title_bg.setBackgroundColor(color);
    }

    protected void setTitle(String title, int isShown, int color) {
        // isShown is a View visibility constant such as View.VISIBLE or View.GONE, passed straight
        // to setVisibility.
        mTxtTitle.setVisibility(isShown);
        mTxtTitle.setText(title);
        mTxtTitle.setTextColor(color);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder hodler, View v, int position) {

    }

    @Override
    public void getResult(boolean success, String requestId, String response) {

    }

    protected void leftImageClick(){}

    protected void rightImageClick(){}

    protected void rightTxtClick(){}

    //获取时间戳函数
    public String getCurTime() {
        // Whole seconds since the epoch, because integer division drops the milliseconds. For
        // example, 12345678 ms becomes "12345".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return time;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * 设置title
     *
     * @param title
     * @param isShown
     */
    protected void setTitle(String title, int isShown) {
        mTxtTitle.setVisibility(isShown);
        mTxtTitle.setTextColor(Color.BLACK);
        mTxtTitle.setText(title);
    }
}
