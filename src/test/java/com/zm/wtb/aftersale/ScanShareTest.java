/*
 * Opens the scanner from the me tab, where it shows a text message instead of scanning, and checks
 * that back closes it. Also checks the text the share dialog of a point activity page carries.
 */
package com.zm.wtb.aftersale;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.wtb.R;
import com.zm.wtb.activity.GoodWebActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.ScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner from the me tab, and sharing an activity page. */
public class ScanShareTest extends AfterSaleTestCase {

    @Test
    public void scanOpensFromTheMeTabAndCloses() {
        user();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_5);
        click(main, R.id.txt_scan_fg_person);
        Activity scan = follow(main);
        assertTrue(scan instanceof ScanActivity);
        // The message is read as the content view's first child.
        TextView says = (TextView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("相机不可用，无法扫描", says.getText().toString());
        scan.onBackPressed();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void shareSendsThePagesTitleImageAndUrl() throws Exception {
        // Point activity 1's page, whose goods is 针织衫; the screen asks URL_POINT_SHAREURL what to share.
        String page = server.abs("point/activity/1.html");
        GoodWebActivity web = launch(GoodWebActivity.class, "pointWebUrl", page, "act_id", 1);
        click(web, R.id.view_simple_title_img_right);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog gives title, content, image URL and link on separate lines; the link is the
        // page URL the screen was launched with.
        assertEquals("标题：针织衫\n内容：针织衫\n图片：" + server.abs("oss/seed/goods102.png") + "\n链接：" + page,
                shadowOf(share).getMessage().toString());
    }
}
