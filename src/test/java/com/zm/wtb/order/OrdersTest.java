/*
 * Drives the order tab's goods, food and training lists, and the detail, logistics and code
 * screens they open, against orders made with OrderTestCase.order. Each list test seeds orders in
 * set statuses, opens the list through orderTab, switches status heads, and checks row counts, the
 * label and visibility of each row's buttons, and what a tap starts or changes in the store.
 * started takes each intent off the queue, so successive checks see successive screens. The last
 * two tests cover a recreated main screen and the paging of ten rows.
 */
package com.zm.wtb.order;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.R;
import com.zm.wtb.activity.LogisticalActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.activity.OrderDetailsFoodActivity;
import com.zm.wtb.activity.OrderDetailsTrainActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.activity.QRCodeFoodActivity;
import com.zm.wtb.activity.QRCodeTrainActivity;
import com.zm.wtb.fragment.OrderFoodFragment;
import com.zm.wtb.fragment.OrderGoodsFragment;
import com.zm.wtb.fragment.OrderTrainFragment;
import com.zm.wtb.view.MyExpandaleListView;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab's goods, food and training orders, their details, logistics and codes. */
public class OrdersTest extends OrderTestCase {

    /**
     * One goods order per status, so the list's default head shows all four.
     */
    @Test
    public void goodsOrdersByStatus() throws Exception {
        Store.User user = user();
        Store.Order unpaid = order(user, Store.TO_PAY, 5001);
        order(user, Store.TO_SHIP, 5003);
        Store.Order shipped = order(user, Store.SHIPPED, 5005);
        order(user, Store.DONE, 5002);
        MainActivity main = launch(MainActivity.class);
        OrderGoodsFragment goods = orderTab(main, R.id.fg_order_head_goods, OrderGoodsFragment.class);
        assertEquals(4, rows(goods));

        // The to-pay head leaves only the unpaid order.
        tap(goods, R.id.fg_order_pay);
        assertEquals(1, rows(goods));
        click(button(goods, 0, R.id.item_fg_order_shop_pay));
        // Paying starts the WeChat pay entry with the order id as a string.
        Intent pay = started(main, WXPayEntryActivity.class);
        assertEquals(unpaid.id + "", pay.getStringExtra("orderids"));
        // Delete asks first, and once confirmed and settled the store marks the order deleted and
        // the list empties.
        click(button(goods, 0, R.id.item_fg_order_shop_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(unpaid.deleted);
        assertEquals(0, rows(goods));
        // An order waiting to ship can't be deleted, so it offers no delete button.
        tap(goods, R.id.fg_order_deliver);
        assertEquals(View.GONE, button(goods, 0, R.id.item_fg_order_shop_delete).getVisibility());

        // In the shipped head, the button under the delete id opens logistics for that order
        // instead of deleting.
        tap(goods, R.id.fg_order_reap);
        click(button(goods, 0, R.id.item_fg_order_shop_delete));
        assertEquals(shipped.id + "", started(main, LogisticalActivity.class).getStringExtra("orderid"));
        assertEquals("确认收货", label(goods, 0, R.id.item_fg_order_shop_pay));
        // Confirming receipt moves the order to DONE, and the shipped list is left empty.
        click(button(goods, 0, R.id.item_fg_order_shop_pay));
        assertEquals(Store.DONE, shipped.status);
        assertEquals("操作成功,操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(goods));
    }

    @Test
    public void orderDetailByStatus() throws Exception {
        Store.User user = user();
        Store.Order unpaid = order(user, Store.TO_PAY, 5001);
        Store.Order shipped = order(user, Store.SHIPPED, 5001, 5005);
        MainActivity main = launch(MainActivity.class);
        OrderGoodsFragment goods = orderTab(main, R.id.fg_order_head_goods, OrderGoodsFragment.class);
        // Row 0 is the shipped order, the newer one, with two products.
        click(button(goods, 0, R.id.item_fg_order));
        Activity detail = follow(main);
        assertEquals("待收货", text(detail, R.id.txt_title_act_order_detail));
        assertEquals("查看物流", bar(detail, R.id.item_cartorder_delete).getText().toString());
        // Two items, one of each, and 109.80 is the sum of their prices as order() added them.
        assertEquals("共2件商品,实付款:       ", text(detail, R.id.txt_count_act_order_details));
        assertEquals("¥109.80", text(detail, R.id.act_order_details_money));
        // The pay type that order() sets on paid orders shows as 支付宝.
        assertEquals("支付方式：支付宝", text(detail, R.id.txt_payWay_act_order_detail));
        assertEquals("规格： 红色,M", text(detail, R.id.item_cartorder_size));
        click(detail, R.id.txt_phone_act_order_detail);
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        // The order-number button copies 订单编号: and the number to the clipboard.
        click(detail, R.id.btn_act_order_details_no);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单编号:" + shipped.order_no, clipboard.getText().toString());
        // Confirming receipt from the detail moves the order to DONE and closes the screen.
        click(detail, R.id.item_cartorder_pay);
        assertEquals(Store.DONE, shipped.status);
        assertTrue(detail.isFinishing());

        // The unpaid detail is launched directly, and it hides the logistics button while its pay
        // button starts WeChat pay.
        Activity toPay = launch(OrderDetailsActivity.class, "orderid", unpaid.id + "");
        assertEquals("未支付", text(toPay, R.id.txt_title_act_order_detail));
        assertEquals(View.GONE, bar(toPay, R.id.item_cartorder_delete).getVisibility());
        click(toPay, R.id.item_cartorder_pay);
        assertEquals(unpaid.id + "", started(toPay, WXPayEntryActivity.class).getStringExtra("orderids"));
    }

    @Test
    public void logistics() throws Exception {
        Store.Order shipped = order(user(), Store.SHIPPED, 5001);
        // Express company, number and send time are set so the detail shows the order as sent.
        shipped.express_com = "顺丰速运";
        shipped.express_no = "SF1001";
        shipped.send_time = Store.now();
        Activity detail = launch(OrderDetailsActivity.class, "orderid", shipped.id + "");
        // The detail's logistics line joins the company and the number.
        assertEquals("商家已发货，顺丰速运运单号：SF1001", text(detail, R.id.act_order_details_logistal));
        click(bar(detail, R.id.item_cartorder_delete));
        Activity logistics = follow(detail);
        assertTrue(logistics instanceof LogisticalActivity);
        assertEquals("物流单号：SF1001", text(logistics, R.id.act_logistical_number));
        assertEquals("物流公司：顺丰速运", text(logistics, R.id.act_logistical_way));
        assertEquals("物流状态：运输中", text(logistics, R.id.act_logistical_state));
        // Three entries in the tracking list.
        assertEquals(3, ((RecyclerView) logistics.findViewById(R.id.rv_logistical)).getAdapter().getItemCount());
    }

    @Test
    public void foodOrders() throws Exception {
        Store.User user = user();
        Store.Order unpaid = order(user, Store.TO_PAY, 5065);
        Store.Order paid = order(user, Store.TO_SHIP, 5067, 5069);
        MainActivity main = launch(MainActivity.class);
        OrderFoodFragment food = orderTab(main, R.id.fg_order_head_eat, OrderFoodFragment.class);
        // The paid order, with two products, is row 0, and the unpaid one is row 1.
        assertEquals(2, rows(food));

        assertEquals("取餐码", label(food, 0, R.id.item_fg_order_shop_pay));
        click(button(food, 0, R.id.item_fg_order_shop_pay));
        Intent code = started(main, QRCodeFoodActivity.class);
        assertEquals(paid.id, code.getIntExtra("foodId", 0));
        // The code screen is launched from the very intent the list sent.
        assertNotNull("the code loads", launch(QRCodeFoodActivity.class, code).findViewById(R.id.act_qrCode).getTag());

        click(button(food, 0, R.id.item_fg_order));
        Activity detail = follow(main);
        assertTrue(detail instanceof OrderDetailsFoodActivity);
        assertEquals("订单号:" + paid.order_no, text(detail, R.id.act_order_no));
        assertEquals(2, ((MyExpandaleListView) detail.findViewById(R.id.act_order_details_expand))
                .getExpandableListAdapter().getChildrenCount(0));
        assertEquals("规格： 小份", text(detail, R.id.item_cartorder_size));

        // The unpaid row pays through PayActivity with isFood set, and its delete needs no
        // confirmation, unlike the goods list.
        click(button(food, 1, R.id.item_fg_order_shop_pay));
        Intent pay = started(main, PayActivity.class);
        assertEquals(unpaid.id + "", pay.getStringExtra("orderids"));
        assertTrue(pay.getBooleanExtra("isFood", false));
        click(button(food, 1, R.id.item_fg_order_shop_delete));
        assertTrue(unpaid.deleted);
        assertEquals(1, rows(food));
    }

    @Test
    public void trainingOrders() throws Exception {
        Store.User user = user();
        Store.Order unpaid = order(user, Store.TO_PAY, 5077);
        Store.Order paid = order(user, Store.TO_SHIP, 5079);
        MainActivity main = launch(MainActivity.class);
        OrderTrainFragment train = orderTab(main, R.id.fg_order_head_train, OrderTrainFragment.class);
        assertEquals(2, rows(train));

        // The paid row's pay slot reads 培训码 and starts the training code screen with the order id.
        assertEquals("培训码", label(train, 0, R.id.item_fg_order_shop_pay));
        click(button(train, 0, R.id.item_fg_order_shop_pay));
        Intent code = started(main, QRCodeTrainActivity.class);
        assertEquals(paid.id, code.getIntExtra("trainId", 0));
        assertNotNull("the code loads", launch(QRCodeTrainActivity.class, code).findViewById(R.id.act_qrCode).getTag());

        click(button(train, 0, R.id.item_fg_order));
        Activity detail = follow(main);
        assertTrue(detail instanceof OrderDetailsTrainActivity);
        assertEquals("订单号:" + paid.order_no, text(detail, R.id.act_order_no));
        assertEquals("规格： 单节", text(detail, R.id.item_cartorder_size));

        // The unpaid row pays through PayActivity with isTrain set, and its delete marks the order
        // deleted at once.
        click(button(train, 1, R.id.item_fg_order_shop_pay));
        Intent pay = started(main, PayActivity.class);
        assertEquals(unpaid.id + "", pay.getStringExtra("orderids"));
        assertTrue(pay.getBooleanExtra("isTrain", false));
        click(button(train, 1, R.id.item_fg_order_shop_delete));
        assertTrue(unpaid.deleted);
    }

    /** A screen made again, as after a rotation, keeps one list in its order page. */
    @Test
    public void oneListAfterRecreate() {
        user();
        // setup takes the activity through create, start and resume, so recreate acts on a running
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), R.id.tb_3);
        main.recreate();
        settle();
        click(main.get(), R.id.tb_3);
        // After recreate and a second tap, the order frame must hold one child, not a second list
        // on top of the first.
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.fg_order_frame)).getChildCount());
        // Runs the lifecycle to destroy so the activity ends with the test.
        main.pause().stop().destroy();
    }

    /** The slips: a tab's first page in place of the old tab's rows, load-more adding rows, the reload after receipt. */
    @Test
    public void pagesOfEachList() throws Exception {
        Store.User user = user();
        // Eleven orders of each kind give one page of ten plus one more.
        for (int i = 0; i < 11; i++) {
            order(user, Store.SHIPPED, 5001);
            order(user, Store.TO_SHIP, 5065);
            order(user, Store.TO_SHIP, 5077);
        }
        MainActivity main = launch(MainActivity.class);
        OrderGoodsFragment goods = orderTab(main, R.id.fg_order_head_goods, OrderGoodsFragment.class);
        tap(goods, R.id.fg_order_reap);
        assertEquals(10, rows(goods));
        // Confirming receipt on one leaves ten shipped, so the reload's first page is still full:
        // 11 − 1 = 10.
        click(button(goods, 0, R.id.item_fg_order_shop_pay));
        assertEquals(10, rows(goods));

        for (Class<? extends Fragment> screen : Arrays.asList(OrderFoodFragment.class, OrderTrainFragment.class)) {
            // Food opens from the eat head, training from the train head.
            int head = screen == OrderFoodFragment.class ? R.id.fg_order_head_eat : R.id.fg_order_head_train;
            Fragment list = orderTab(main, head, screen);
            RecyclerView shown = list(list);
            list.getView().findViewById(R.id.fg_order_deliver).performClick();
            // Switching head clears the old rows at once, before the reload settles, so no stale
            // row can be tapped.
            assertNull("no row of the old tab is left to tap", shown.findViewHolderForAdapterPosition(0));
            settle();
            assertEquals(10, rows(list));
            ((SmartRefreshLayout) list.getView().findViewById(R.id.xRefreshView)).pullUp();
            settle();
            assertEquals(11, rows(list));
        }
    }
}
