/*
 * Shows a tab made of an icon, a label, a notification badge and a separate strip view, all
 * inflated from R.layout.tab_layout into this FrameLayout. The constructor reads XML attributes,
 * falling back to the field defaults, and then initViews inflates the layout and applies those
 * values. After that, setChecked swaps between the stored normal and focus image and color,
 * showNotify and setUnReadCount drive the badge, and showTab, setGone and setTabColor act on the
 * strip.
 */
package com.caltatra.applib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatra.applib.R;

/**
 * 应用的Tab控件
 */
public class TabButton extends FrameLayout {

    private final int TXT_SIZE = 13;
    /**
     * These initializers can call getResources() because instance field initializers run after the
     * FrameLayout super constructor and before the rest of this constructor body, so the defaults
     * exist when the TypedArray lookups use them.
     */
    private final Drawable DEFAULT_TXT_NOTIFY = getResources().getDrawable(R.drawable.shape_tabbutton_bg);
    private final int DEFAULT_TXT_COLOR = getResources().getColor(R.color.gray_7a);
    private final int DEFAULT_TXT_FOCUS_COLOR = getResources().getColor(R.color.organ_8a);
    /**
     * Both default image ids are the same launcher icon, so without normalImage and focusImage
     * attributes setChecked makes no visible change to the icon.
     */
    private final int DEFAULT_IMAGE_NORMAL_ID = R.mipmap.ic_launcher;
    private final int DEFAULT_IMAGE_FOCUS_ID = R.mipmap.ic_launcher;

    private View tabView;
    private ImageView tabImgIcon;
    private TextView tabTxtNotify;
    private TextView tabTxtName;

    private int normalTxtColor;
    private int focusTxtColor;
    private int normalImgId;
    private int focusImgId;
    private String txtContent;

    private int txtSize;

    private boolean imgIsVisiable = true;

    private Context mContext;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 带3个参数的构造方法，也是执行的主要实现类
     *
     * @param context
     *          上下文对象
     * @param attrs
     *          使用时传入进去的属性集合
     * @param defStyle
     *          传入进去的样式ID
     */
    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // 获取XML里设置的一些属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        normalTxtColor = ta.getColor(R.styleable.TabButton_normalTxtColor, DEFAULT_TXT_COLOR);
        focusTxtColor = ta.getColor(R.styleable.TabButton_focusTxtColor, DEFAULT_TXT_FOCUS_COLOR);
        normalImgId = ta.getResourceId(R.styleable.TabButton_normalImage, DEFAULT_IMAGE_NORMAL_ID);
        focusImgId = ta.getResourceId(R.styleable.TabButton_focusImage, DEFAULT_IMAGE_FOCUS_ID);
        txtContent = ta.getString(R.styleable.TabButton_txtContent);
        imgIsVisiable = ta.getBoolean(R.styleable.TabButton_imgIsVisiable, true);
        // getDimensionPixelSize converts an XML dimension to pixels; when the attribute is absent,
        // 13sp is converted likewise.
        txtSize = ta.getDimensionPixelSize(R.styleable.TabButton_txtSize, sp2px(TXT_SIZE));
        Log.i("TES", "字体的大小：" + txtSize);
        ta.recycle();
        // 初始化界面
        initViews(context);
    }

    /**
     * 初始化view
     *
     * @param context
     *          上下文对象
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below find them directly.
        inflater.inflate(R.layout.tab_layout, this, true);
        tabImgIcon = (ImageView) findViewById(R.id.tab_img_icon);
        tabTxtNotify = (TextView) findViewById(R.id.tab_txt_notify);
        tabTxtName = (TextView) findViewById(R.id.tab_txt_name);
        tabView = (View) findViewById(R.id.view_tab);
        tabTxtName.setText(txtContent);
        tabTxtNotify.setVisibility(View.GONE);
        // txtSize is already in pixels from the constructor, so the unit here is COMPLEX_UNIT_PX;
        // the default sp unit would scale the value a second time.
        tabTxtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);

        if (!imgIsVisiable) {
            tabImgIcon.setVisibility(View.GONE);
        } else {
            tabImgIcon.setVisibility(View.VISIBLE);
        }
        // The icon starts in the unchecked look, but the label color is not set here, so it keeps
        // the layout's color until setChecked is first called.
        tabImgIcon.setImageResource(normalImgId);
    }

    /**
     * 显示或隐藏tab上面的view
     *
     * @param isShow
     */
    public void showTab(boolean isShow) {
        // INVISIBLE keeps the strip's space in the layout, unlike setGone, whose GONE lets the
        // surrounding views reflow.
        tabView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置小横线的颜色
     *
     * @param color
     */
    public void setTabColor(int color) {
        tabView.setBackgroundColor(color);
    }

    /**
     * 设置字体的大小
     *
     * @param size
     */
    public void setTextSize(int size) {
        // The one-argument TextView.setTextSize reads size as sp, while the constructor sets
        // pixels, so the same number gives different sizes through the two paths.
        tabTxtName.setTextSize(size);
    }

    /**
     * 设置view不可见
     */
    public void setGone() {
        tabView.setVisibility(GONE);
    }

    /**
     * 显示或者隐藏提示的红点
     *
     * @param isShow true:显示红点 false:隐藏红点
     */
    public void showNotify(boolean isShow) {
        if (isShow) {
            tabTxtNotify.setVisibility(View.VISIBLE);
        } else {
            tabTxtNotify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示的字体颜色
     *
     * @param color
     */
    public void setColor(int color) {
        tabTxtName.setTextColor(color);
    }

    /**
     * 显示或者隐藏提示的红点，并且修改红点的背景色
     *
     * @param isShow     true:显示红点 false:隐藏红点
     * @param background 红点下面的背景色
     */
    public void showNotify(boolean isShow, Drawable background) {
        if (isShow) {
            tabTxtNotify.setVisibility(View.VISIBLE);
            tabTxtNotify.setBackground(background);
        } else {
            tabTxtNotify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置在tab下面的字体值
     *
     * @param content
     */
    public void setTxtContent(String content) {
        this.txtContent = content;
        tabTxtName.setText(txtContent);
    }

    public String getTxtContent() {
        return txtContent;
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean check) {
        if (check) {
            tabImgIcon.setImageResource(focusImgId);
            tabTxtName.setTextColor(focusTxtColor);
        } else {
            tabImgIcon.setImageResource(normalImgId);
            tabTxtName.setTextColor(normalTxtColor);
        }
    }

    /**
     * 设置图片资源
     */
    public void setImages(int focuImageId, int normalImageId) {
        // Only the fields change, and the displayed icon keeps its old image until setChecked is
        // next called.
        this.focusImgId = focuImageId;
        this.normalImgId = normalImageId;
    }

    /**
     * 设置红点方法
     *
     * @param count
     *          未读的条数
     */
    public void setUnReadCount(int count) {
        // The cast needs tab_txt_notify to sit inside a RelativeLayout in tab_layout; with any
        // other parent type it throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTxtNotify.getLayoutParams();
        // Counts 1 to 99 show the number in an 18x18 dp badge, so 7 shows "7". Every other count
        // uses a 25x20 dp badge with "99+": 0 hides it with INVISIBLE, while 150 or a negative
        // count shows it.
        if (count > 0 && count < 100) {
            params.width = dp2px(18);
            params.height = dp2px(18);
            tabTxtNotify.setLayoutParams(params);
            tabTxtNotify.setVisibility(VISIBLE);
            tabTxtNotify.setText(count + "");
        } else {
            params.width = dp2px(25);
            params.height = dp2px(20);
            tabTxtNotify.setLayoutParams(params);
            if (count == 0) {
                tabTxtNotify.setVisibility(INVISIBLE);
            } else {
                tabTxtNotify.setVisibility(VISIBLE);
            }
            tabTxtNotify.setText("99+");
        }
    }

    //dp转换成px
    private int dp2px(int dp) {
        // applyDimension returns a float that the cast truncates, so 18 dp at density 1.5 gives 27
        // px, and at density 1.33 gives 23.94, which becomes 23.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }

    //sp转换成px
    private int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());

    }

}
