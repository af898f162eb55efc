/*
 * Walks the me tab with a logged-in user: binding a phone number through ThreeLoginActivity, the
 * rows that each open a screen, and the page that shows the official account's code. A number
 * already held by another account is refused before any code is sent. A free number is bound to
 * the current user, and the app returns to the main screen.
 */
package com.zm.wtb.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.AccountActivity;
import com.zm.wtb.activity.AddressListActivity;
import com.zm.wtb.activity.CertActivity;
import com.zm.wtb.activity.CouponActivity;
import com.zm.wtb.activity.FoodActivity;
import com.zm.wtb.activity.FreeBackActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.PointFreeActivity;
import com.zm.wtb.activity.RefundActivity;
import com.zm.wtb.activity.ScanActivity;
import com.zm.wtb.activity.SettingActivity;
import com.zm.wtb.activity.ThreeLoginActivity;
import com.zm.wtb.activity.TrainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import mall.Sms;
import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone, the me tab, the official-account page. */
public class PersonTest extends AccountTestCase {

    @Test
    public void bindPhone() throws Exception {
        // other keeps its number so it can be offered as taken; user loses its own so the bind row
        // has a number to add, and it is the account the uid names at the end.
        Store.User other = user();
        Store.User user = user();
        user.mobile = null;
        MainActivity main = openMe();
        click(main, R.id.txt_phone_fg_person);
        ThreeLoginActivity bind = (ThreeLoginActivity) follow(main);

        type(bind, R.id.et_act_login_phone, other.mobile);
        click(bind, R.id.txt_login_btn_code);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // No code is recorded for the taken number, so the refusal comes before any sending.
        assertNull(Sms.code(other.mobile, "8"));

        type(bind, R.id.et_act_login_phone, "13712340011");
        click(bind, R.id.txt_login_btn_code);
        type(bind, R.id.et_login_code, Sms.code("13712340011", "8"));
        click(bind, R.id.act_login_btn);
        assertEquals("13712340011", user.mobile);
        assertEquals(user.id, SpUtils.getIntConfig("uid", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void meTabShowsTheUserAndOpensItsScreens() {
        Store.User user = user();
        MainActivity main = openMe();
        assertEquals(user.nick_name, text(main, R.id.fg_person_name));

        // Pairs of a view id and the screen its tap must open; the head and the settings row both
        // lead to SettingActivity, and the scan and shop rows both lead to ScanActivity.
        Object[] menu = {R.id.fg_person_head, SettingActivity.class, R.id.lin_fm_person_head, PointFreeActivity.class,
                R.id.txt_scan_fg_person, ScanActivity.class, R.id.txt_shop_fg_person, ScanActivity.class,
                R.id.txt_eat_fg_person, FoodActivity.class, R.id.txt_learn_fg_person, TrainActivity.class,
                R.id.txt_address_fg_person, AddressListActivity.class, R.id.txt_cou_fg_person, CouponActivity.class,
                R.id.txt_return_fg_person, RefundActivity.class, R.id.txt_cert_fg_person, CertActivity.class,
                R.id.txt_phone_fg_person, ThreeLoginActivity.class, R.id.txt_account_fg_person, AccountActivity.class,
                R.id.txt_user_fg_person, FreeBackActivity.class, R.id.txt_set, SettingActivity.class};
        // Steps by two over the pairs; getNextStartedActivity takes each intent off the queue, so
        // every tap is checked against only what it started.
        for (int i = 0; i < menu.length; i += 2) {
            click(main, (Integer) menu[i]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) menu[i + 1]).getName(), started.getComponent().getClassName());
        }
        click(main, R.id.txt_address_fg_person);
        // The address row also passes the extra personAddress set to 1; an absent extra would read
        // as the default 0 here.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("personAddress", 0));
    }

    @Test
    public void officialAccountPage() {
        user();
        MainActivity main = openMe();
        click(main, R.id.txt_account_fg_person);
        Activity account = follow(main);
        assertEquals("关注公众号", text(account, R.id.view_simple_title_txt_title));
        View line = find(account.getWindow().getDecorView(), "扫描二维码，关注公众号");
        ViewGroup page = (ViewGroup) line.getParent();
        // The code image is taken as the sibling just before the caption line in the same parent,
        // so this depends on that layout order.
        assertNotNull("the code shows", ((ImageView) page.getChildAt(page.indexOfChild(line) - 1)).getDrawable());
        click(account, R.id.view_simple_title_img_left);
        // The title's left image closes the page.
        assertTrue(account.isFinishing());
    }
}
