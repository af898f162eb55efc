package com.caltatra.applib.view;

/**
 * A click on a menu button that a SwipeMenuLayout row revealed.
 */
public interface SwipeMenuListener {
    void swipeClick(int type, int pos);
}
