/*
 * Stand-in for the video player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): an
 * empty frame where the video would play, as nothing plays video here.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliyunVodPlayerView extends FrameLayout {

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
