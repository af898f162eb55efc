/*
 * Reads resources through the application that BaseApplication.onCreate stores, so these helpers
 * need that onCreate to have run.
 */
package com.caltatra.applib.utils;

import android.content.Context;
import android.util.TypedValue;

import com.caltatra.applib.base.BaseApplication;

public class UIUtil {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public static int dp2px(int dp) {
        // Scales by the display density and truncates toward zero; at density 1.5, 3 dp is 4.5,
        // which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
