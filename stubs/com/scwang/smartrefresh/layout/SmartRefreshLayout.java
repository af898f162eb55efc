/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a container that holds its
 * content (its first child, ahead of the header and footer), calls the refresh listener on a pull
 * down at the top and the load-more listener on a pull up at the end, and shows the header or
 * footer until finishRefresh/finishLoadmore. The content itself doesn't move.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float pullDistance;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setRefreshHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /** Dragging the content past its edges: nothing to turn off, as the content never moves here. */
    public void setEnableOverScrollDrag(boolean enable) {
    }

    /** A pull down at the top: shows the header and asks the listener to refresh. */
    public void pullDown() {
        if (!enableRefresh || refreshListener == null) {
            return;
        }
        header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    /** A pull up at the end: shows the footer and asks the listener for more. */
    public void pullUp() {
        if (loadmoreListener == null) {
            return;
        }
        footer.setVisibility(VISIBLE);
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public void finishRefresh() {
        header.setVisibility(GONE);
    }

    @Override
    public void finishLoadmore() {
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes a vertical drag over once it pulls past an edge the content can't scroll beyond.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
                    return false;
                }
                return dy > 0 && !getChildAt(0).canScrollVertically(-1)
                        || dy < 0 && !getChildAt(0).canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downY was taken by onInterceptTouchEvent, which sees every ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !getChildAt(0).canScrollVertically(-1)) {
                pullDown();
            } else if (-dy > pullDistance && !getChildAt(0).canScrollVertically(1)) {
                pullUp();
            }
        }
        return true;
    }
}
