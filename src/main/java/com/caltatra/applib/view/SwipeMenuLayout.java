/*
 * Lays the first child at full width and the other children in a row past its right edge, or past
 * its left edge when leftSwipe is false, then reveals them by scrolling the whole layout with
 * scrollTo. onInterceptTouchEvent takes over a gesture once it has moved farther than touchSlop
 * horizontally. onTouchEvent scrolls by each move's delta, clamped by bound, and on release snaps
 * fully open or shut. menuWidth is set in onMeasure, and both touch methods depend on it.
 */
package com.caltatra.applib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child fills its width; the children after it form a menu beside it, shown by
 * a swipe towards it (left when leftSwipe) and hidden by the opposite swipe.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean leftSwipe = true;
    /**
     * This is the sum of the menu children's widths, recomputed on each measure, and the farthest
     * the content may scroll.
     */
    private int menuWidth;
    private float downX, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // Menu children take their natural width but exactly the first child's height,
                // which is already measured because the first child is handled at index 0.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight(), MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The layout is only as wide as the first child, so the menu lies outside its bounds and
        // shows only when scrolled.
        setMeasuredDimension(getChildCount() > 0 ? getChildAt(0).getMeasuredWidth()
                : MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = 0, left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int x;
            if (i == 0) {
                x = 0;
                right = width;
            } else if (leftSwipe) {
                x = right;
                right += width;
            } else {
                // With leftSwipe false, menu children go at negative x, laid outward from the
                // content's left edge; widths 60 and 80 give left edges -60 and -140.
                left -= width;
                x = left;
            }
            child.layout(x, 0, x + width, child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Keeps a scrolling parent from taking the gesture once this row has claimed it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX; with scrollX 10, lastX 100 and a new x of
                // 70, the target is 40, which bound then clamps to the menu range.
                scrollTo(bound(getScrollX() + (int) (lastX - ev.getX())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu opens if more than half of it is revealed; with menuWidth 200, a scroll
                // of 120 snaps to 200 and a scroll of 80 snaps to 0.
                boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                scrollTo(open ? bound(leftSwipe ? menuWidth : -menuWidth) : 0, 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int bound(int x) {
        // A left swipe keeps the scroll within 0..menuWidth, and a right swipe keeps it within
        // -menuWidth..0.
        return leftSwipe ? Math.max(0, Math.min(x, menuWidth)) : Math.min(0, Math.max(x, -menuWidth));
    }
}
