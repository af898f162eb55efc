/*
 * Tests the pay screens: orders are put in the store with order(), a pay screen is launched with
 * extras naming the order, a method row and the pay button are clicked, and the result screen is
 * followed. goodsOrderPaid installs ShadowPayTask, so the SDK's payV2 returns a fixed status map
 * and records the order string it was given. The result screens are reached through followLater
 * because the pay result starts them from a worker thread.
 */
package com.zm.wtb.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.activity.PayFetailActivity;
import com.zm.wtb.activity.PaySuccessActivity;
import com.zm.wtb.utils.Config;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying; the Alipay stand-in answers unpaid, no WeChat app is here. */
public class PayTest extends CartCase {

    /** Alipay answering paid, for the test that says so. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static so the test can read it after the screen's call. Nothing resets it between tests.
         */
        static String orderInfo;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            ShadowPayTask.orderInfo = orderInfo;
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /**
     * method is the row index in ry_act_pay; goodsOrder asserts the order of the two names.
     */
    private void pay(Activity pay, int method) {
        click(row(pay, R.id.ry_act_pay, method));
        click(pay, R.id.act_pay_btn);
    }

    private static String started(Activity activity) {
        // Takes the next started intent and answers its class name; if none was started this
        // throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** A goods order: the methods and amount; WeChat; Alipay unpaid, then "again" and cancel. */
    @Test
    public void goodsOrder() {
        Store.Order order = order(user(), Store.GOODS, 99.8);
        // Extras are key and value pairs, and orderids goes as text made from the numeric id.
        WXPayEntryActivity pay = launch(WXPayEntryActivity.class, "orderids", order.id + "", "type", 0, "isGood", true);
        // The leading spaces are part of the text the screen sets.
        assertEquals("   ¥ 99.8", text(pay, R.id.act_pay_money));
        assertEquals(Arrays.asList("支付宝", "微信支付"), texts(root(pay), R.id.txt_name_act_pay));
        pay(pay, 1);
        // Row 1 followed by pay starts no activity here.
        assertNull("no WeChat app", shadowOf(pay).getNextStartedActivity());

        pay(pay, 0);
        // The SDK call without the shadow leads to PayFetailActivity, showing the amount without
        // spaces.
        PayFetailActivity failed = (PayFetailActivity) followLater(pay);
        assertEquals("¥99.8", text(failed, R.id.act_pay_fetail_money));
        click(failed, R.id.act_payfetail_again);
        // "Again" starts a pay screen with the same amount.
        assertEquals("   ¥ 99.8", text(follow(failed), R.id.act_pay_money));

        // Launched afresh with the money extra, to test cancel on its own.
        failed = launch(PayFetailActivity.class, "orderids", order.id + "", "money", 99.8, "isGood", true);
        click(failed, R.id.act_payfetail_cancel);
        assertEquals(MainActivity.class.getName(), started(failed));
        // Cancel starts MainActivity and sets the static Config.BACKHOME flag, which this test
        // does not clear.
        assertTrue(Config.BACKHOME);
    }

    /** Paid: the order string Alipay is given, PaySuccessActivity and its two buttons. */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void goodsOrderPaid() throws Exception {
        Store.Order order = order(user(), Store.GOODS, 64.9);
        WXPayEntryActivity pay = launch(WXPayEntryActivity.class, "orderids", order.id + "", "isGood", true);
        pay(pay, 0);
        PaySuccessActivity success = (PaySuccessActivity) followLater(pay);
        // The order string is URL-encoded. Once decoded as UTF-8 it must hold out_trade_no
        // followed directly by total_amount 64.9.
        assertTrue(URLDecoder.decode(ShadowPayTask.orderInfo, "UTF-8")
                .contains("\"out_trade_no\":\"" + order.order_no + "\",\"total_amount\":\"64.9\""));
        assertEquals("¥64.9", text(success, R.id.act_pay_success_money));
        click(success, R.id.order_act_payDetail);
        assertEquals(MainActivity.class.getName(), started(success));
        assertTrue(Config.BACKORDER);
        // The second button also starts MainActivity, and it finishes the success screen.
        click(success, R.id.act_payDetail_see);
        assertEquals(MainActivity.class.getName(), started(success));
        assertTrue(success.isFinishing());
    }

    /** A food order and a training order in PayActivity; its leave-confirm dialog. */
    @Test
    public void foodAndTrainingOrders() {
        Store.User user = user();
        // The food order id goes in orderids, and isFood marks the kind of order.
        PayActivity pay = launch(PayActivity.class, "orderids", order(user, Store.FOOD, 44.0).id + "", "isFood", true);
        assertEquals("   ¥ 44.0", text(pay, R.id.act_pay_money));
        // 支付宝 and pay before its order string came: asked to apply again.
        row(pay, R.id.ry_act_pay, 0).performClick();
        pay.findViewById(R.id.act_pay_btn).performClick();
        assertEquals("请重新申请", ShadowToast.getTextOfLatestToast());
        // The second try, through the pay helper, ends unpaid and leads to the failure screen.
        pay(pay, 0);
        PayFetailActivity failed = (PayFetailActivity) followLater(pay);
        assertEquals("¥44.0", text(failed, R.id.act_pay_fetail_money));
        click(failed, R.id.act_payfetail_again);
        assertEquals("   ¥ 44.0", text(follow(failed), R.id.act_pay_money));

        pay = launch(PayActivity.class, "orderids", order(user, Store.TRAIN, 398.0).id + "", "isTrain", true);
        assertEquals("   ¥ 398.0", text(pay, R.id.act_pay_money));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with an ACTION_DOWN back event, and the same event is
        // reused for the second press.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The negative button keeps the screen open, while the positive one below finishes it.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(pay.isFinishing());
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(pay.isFinishing());
    }
}
