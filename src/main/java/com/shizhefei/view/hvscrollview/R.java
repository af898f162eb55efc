package com.shizhefei.view.hvscrollview;

public final class R
{
    public static final class styleable
    {
        public static final int[] HVScrollView = { 2130772255, 2130772256, 2130772257, 2130772258 };
        public static final int HVScrollView_childLayoutCenter = 3;
        public static final int HVScrollView_fillViewportH = 0;
        public static final int HVScrollView_fillViewportV = 1;
        public static final int HVScrollView_scrollOrientation = 2;
    }
    public static final class id
    {
        public static final int both = 2131689577;
        public static final int horizontal = 2131689578;
        public static final int none = 2131689522;
        public static final int vertical = 2131689579;
    }
    public static final class attr
    {
        public static final int childLayoutCenter = 2130772258;
        public static final int fillViewportH = 2130772255;
        public static final int fillViewportV = 2130772256;
        public static final int scrollOrientation = 2130772257;
    }
}
