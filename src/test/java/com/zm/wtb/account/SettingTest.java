/*
 * Edits the profile from the settings screen, reached through the me tab, and checks each change
 * in the server's store. It covers an uploaded avatar whose bytes come back from its URL, sex and
 * birthday set from their dialogs, values that show again on a fresh screen, logging out, and a
 * nickname that rejects blank input.
 */
package com.zm.wtb.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.NickActivity;
import com.zm.wtb.activity.SettingActivity;
import com.zm.wtb.utils.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings: avatar, sex, birthday, log out; the nickname. */
public class SettingTest extends AccountTestCase {

    /**
     * Reached the way a user gets there, from the settings row of the me tab.
     */
    private SettingActivity openSettings() {
        MainActivity main = openMe();
        click(main, R.id.txt_set);
        return (SettingActivity) follow(main);
    }

    @Test
    public void avatarSexBirthdayAndLogOut() throws Exception {
        Store.User user = user();
        SettingActivity setting = openSettings();
        assertEquals(user.nick_name, text(setting, R.id.act_set_nickTxt));
        assertEquals("请选择", text(setting, R.id.act_set_birTxt));

        click(setting, R.id.act_set_head);
        byte[] photo = pickPhoto(setting);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.head_img.startsWith(server.url() + "oss/demo-user/"));
        assertArrayEquals(photo, fetch(user.head_img));

        click(setting, R.id.act_set_sex);
        // Item 0 of the sex dialog stores 1 and shows 男.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals(1, user.sex);
        assertEquals("男", text(setting, R.id.act_set_sexTxt));

        click(setting, R.id.act_set_bir);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May and the stored birthday is 1990-5-3, without
        // zero padding.
        picker.updateDate(1990, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1990-5-3", user.birthday);

        // A new SettingActivity is launched, so the values shown come from what was saved rather
        // than from the first screen's views.
        SettingActivity again = launch(SettingActivity.class);
        assertEquals("男", text(again, R.id.act_set_sexTxt));
        assertEquals("1990-5-3", text(again, R.id.act_set_birTxt));
        assertEquals(user.mobile, text(again, R.id.act_set_mobileTxt));
        click(again, R.id.act_set_exit);
        // The default of -1 shows that the 0 was written: logging out stores uid 0.
        assertEquals(0, SpUtils.getIntConfig("uid", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Config.BACKHOME);
    }

    @Test
    public void nickname() throws Exception {
        Store.User user = user();
        String old = user.nick_name;
        SettingActivity setting = openSettings();
        click(setting, R.id.act_set_nick);
        NickActivity nick = (NickActivity) follow(setting);
        // Two spaces count as empty: a toast shows, the screen stays open and the store keeps the
        // old name.
        type(nick, R.id.act_nick_ed, "  ");
        click(nick, R.id.view_simple_title_txt_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertEquals(old, user.nick_name);

        type(nick, R.id.act_nick_ed, "小明");
        click(nick, R.id.view_simple_title_txt_right);
        assertEquals("小明", user.nick_name);
        assertTrue(nick.isFinishing());
        // The settings screen shows the new name only after it is resumed.
        resume(setting);
        assertEquals("小明", text(setting, R.id.act_set_nickTxt));
    }
}
