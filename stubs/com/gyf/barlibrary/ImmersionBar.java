/*
 * Stand-in for the status-bar helper (com.gyf.barlibrary.ImmersionBar): sets the look of the
 * activity's status bar, dark or light icons and text, on a colour that shows them.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float darkAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark icons and text on a white bar. Where the system can't draw them dark (API 21 and 22),
     * the white bar is darkened by darkAlpha instead; older systems keep their bar.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float darkAlpha) {
        this.darkFont = isDarkFont;
        this.darkAlpha = darkAlpha;
        return this;
    }

    /** Applies the look to the activity's window. */
    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (!darkFont) {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int grey = Math.round(255 * (1 - darkAlpha));
            window.setStatusBarColor(Color.rgb(grey, grey, grey));
        }
    }
}
