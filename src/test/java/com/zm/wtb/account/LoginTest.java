/*
 * Drives the login screen against the server's store. A phone number gets a code, a wrong code is
 * refused, and the right one logs in and unlocks the tabs that needed a login. QQ and WeChat
 * sign-ins each make an account keyed by that platform's user id, and a second sign-in reuses that
 * account. Each test finds the logged-in account by the uid the app keeps in its config.
 */
package com.zm.wtb.account;

import com.caltatra.applib.utils.SpUtils;
import com.zm.wtb.R;
import com.zm.wtb.activity.LoginActivity;
import com.zm.wtb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import mall.Sms;
import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, QQ and WeChat login. */
public class LoginTest extends AccountTestCase {

    /**
     * Changes only the first character, so the result differs from any non-empty code: "1234"
     * becomes "2234" and "5678" becomes "1678".
     */
    private static String wrong(String code) {
        return code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1);
    }

    private void assertOpened(Class<?> screen, android.app.Activity from) {
        // getNextStartedActivity also takes the intent off the shadow's queue, so each check sees
        // only what opened after the previous one.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneLoginOpensTheGatedTabs() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_5);
        LoginActivity login = (LoginActivity) follow(main);
        type(login, R.id.et_act_login_phone, "13712340001");
        click(login, R.id.txt_login_btn_code);
        String code = Sms.code("13712340001", "1");
        assertNotNull(code);

        type(login, R.id.et_login_code, wrong(code));
        click(login, R.id.act_login_btn);
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        // Nothing opens after the refused code, so the same screen takes the second try.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_login_code, code);
        click(login, R.id.act_login_btn);
        assertOpened(MainActivity.class, login);
        assertTrue(login.isFinishing());
        Store.User user = server.store.user(SpUtils.getIntConfig("uid", 0));
        assertEquals("13712340001", user.mobile);

        // The tabs are checked only after main is resumed, once it has seen the new login.
        resume(main);
        for (int tab : new int[]{R.id.tb_3, R.id.tb_4, R.id.tb_5}) {
            click(main, tab);
            // For a logged-in user, a tap on these tabs starts no login screen.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(user.nick_name, text(main, R.id.fg_person_name));
    }

    private Store.User loginWith(int icon) throws Exception {
        LoginActivity login = launch(LoginActivity.class, "isUid", true);
        click(login, icon);
        assertOpened(MainActivity.class, login);
        return server.store.user(SpUtils.getIntConfig("uid", 0));
    }

    @Test
    public void qqAndWechatLogin() throws Exception {
        Store.User qq = loginWith(R.id.iv_qq_login);
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), qq.third.get("qq"));
        assertEquals("QQ用户", qq.nick_name);

        Store.User wechat = loginWith(R.id.iv_wechat_login);
        assertNotEquals(qq.id, wechat.id);
        assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId(), wechat.third.get("wechat"));

        int users = server.store.users.size();
        // A second QQ sign-in answers with the first account and adds no user.
        assertEquals(qq.id, loginWith(R.id.iv_qq_login).id);
        assertEquals(users, server.store.users.size());
    }
}
