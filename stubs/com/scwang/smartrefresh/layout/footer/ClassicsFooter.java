/*
 * Stand-in for SmartRefreshLayout's classic footer: a line of text shown below the content while
 * a load-more runs.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setBackgroundColor(0xFFF0F0F0);
        setText("正在加载…");
    }
}
