/*
 * Walks two me-tab flows end to end against the mall server: real-name verification, first with a
 * rejected ID number and then an accepted one, and feedback with one picked photo. Each test opens
 * its screen by following the intent MainActivity started, fills the fields and submits. It then
 * checks both the screen and the server store, including that the uploaded photo the server serves
 * back has the picked bytes.
 */
package com.zm.wtb.account;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.CertActivity;
import com.zm.wtb.activity.CertSuccessActivity;
import com.zm.wtb.activity.FreeBackActivity;
import com.zm.wtb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-name verification and CertSuccessActivity; feedback with photos. */
public class CertFeedbackTest extends AccountTestCase {

    @Test
    public void realNameVerification() throws Exception {
        Store.User user = user();
        MainActivity main = openMe();
        click(main, R.id.txt_cert_fg_person);
        CertActivity cert = (CertActivity) follow(main);
        type(cert, R.id.act_cert_name, "张三");
        type(cert, R.id.act_cert_number, "110105194912310021");
        click(cert, R.id.act_cert_btn);
        // The two numbers differ only in the last character, 1 versus X, and only the second is
        // accepted.
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证失败", ((TextView) dialog.findViewById(R.id.pop_cert_success)).getText().toString());
        assertNull(user.idcard);
        click(dialog.findViewById(R.id.btn_sure));
        // Closing the failure dialog keeps CertActivity open so the number can be retyped; the
        // same dialog object is shown again on the second try.
        assertFalse(dialog.isShowing() || cert.isFinishing());

        type(cert, R.id.act_cert_number, "11010519491231002X");
        click(cert, R.id.act_cert_btn);
        assertTrue(dialog.isShowing());
        assertEquals("认证成功", ((TextView) dialog.findViewById(R.id.pop_cert_success)).getText().toString());
        assertEquals("张三", user.realname);
        assertEquals("11010519491231002X", user.idcard);
        click(dialog.findViewById(R.id.btn_sure));
        assertTrue(cert.isFinishing());

        // Launched directly, it shows the stored name and number and saves is_idCard as 1.
        CertSuccessActivity success = launch(CertSuccessActivity.class);
        assertEquals("张三", text(success, R.id.act_cert_success_name));
        assertEquals("11010519491231002X", text(success, R.id.act_cert_success_idcard));
        assertEquals(1, SpUtils.getIntConfig("is_idCard", 0));
    }

    @Test
    public void feedbackWithPhotos() throws Exception {
        Store.User user = user();
        MainActivity main = openMe();
        click(main, R.id.txt_user_fg_person);
        FreeBackActivity feedback = (FreeBackActivity) follow(main);
        GridView grid = (GridView) feedback.findViewById(R.id.gd_act_freeback);
        // Tapping position 0 of the empty grid opens the photo action sheet that pickPhoto
        // answers; one picked photo then gives the grid 2 cells.
        grid.performItemClick(null, 0, 0);
        byte[] photo = pickPhoto(feedback);
        assertEquals(2, grid.getAdapter().getCount());
        type(feedback, R.id.ed__content_act_freeback, "配送太慢了");
        type(feedback, R.id.ed_phone_act_freeback, "13712340021");
        click(feedback, R.id.txt_submit_act_freeback);
        assertTrue(feedback.isFinishing());

        // The newest feedback in the store is the one this test sent. img holds URLs on the
        // server, which fetch downloads to compare with the picked bytes.
        Store.Feedback saved = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
        assertEquals(user.id, saved.uid);
        assertEquals("配送太慢了", saved.contents);
        assertEquals("13712340021", saved.mobile);
        assertEquals(1, saved.img.size());
        assertArrayEquals(photo, fetch(saved.img.get(0)));
    }
}
