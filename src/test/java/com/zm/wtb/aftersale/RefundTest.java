/*
 * Follows the user's after-sale requests from the list on the me tab to the detail screen, whose
 * title and buttons follow the request's status. Requests are made with the apply helper and
 * answered through Merchant.answer, and the test reads the same Store.Refund objects the server
 * changes. One flow cancels a request. The other takes a refused request through a change, an
 * agreement and a return by courier, with status 3 after applying or changing, 7 after cancelling
 * and 8 once the courier is sent.
 */
package com.zm.wtb.aftersale;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.RefundActivity;
import com.zm.wtb.activity.RetreatMoneyActivity;
import com.zm.wtb.activity.ReturnADActivity;
import com.zm.wtb.activity.ReturnDeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mall.Merchant;
import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The after-sale list, a request's detail by its status: cancel, change, the courier of a return. */
public class RefundTest extends AfterSaleTestCase {

    @Test
    public void listShowsRequestsAndCancelsOne() throws Exception {
        Store.User user = user();
        // older is a refund only (type 0) on an unshipped order; newer is a return (type 1) on a
        // shipped one.
        Store.Refund older = apply(user, order(user, Store.TO_SHIP).lines.get(0), 0);
        Store.OrderLine line = order(user, Store.SHIPPED).lines.get(0);
        Store.Refund newer = apply(user, line, 1);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tb_5);
        click(main, R.id.txt_return_fg_person);
        RefundActivity list = (RefundActivity) follow(main);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_act_refund);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is the newer request: cancelling it from here changes newer and leaves older at 3.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("连衣裙", text(row, R.id.txt_food_name));
        assertEquals("蓝色,M", text(row, R.id.txt_food_type));
        assertEquals("x2", text(row, R.id.txt_food_count));
        // Two at 59.90 give 119.80.
        assertEquals("¥119.80", text(row, R.id.txt_food_price));

        click(row);
        ReturnDeActivity detail = (ReturnDeActivity) follow(list);
        assertEquals("退货处理中", text(detail, R.id.txt_title_act_order_detail));
        assertEquals("119.80", text(detail, R.id.txt_money_act_return_de));
        assertEquals("卖家发错货", text(detail, R.id.txt_reason_act_return_de));
        // The pay-row button is hidden for a request still being handled.
        assertEquals(View.GONE, detail.findViewById(R.id.item_cartorder_pay).getVisibility());
        click(detail, R.id.txt_phone_act_order_detail);
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        click(detail, R.id.item_cartorder_delete);
        assertEquals("操作成功,操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Cancelling sets both the request and its order line to 7, and the other request stays as
        // it was.
        assertEquals(7, newer.status);
        assertEquals(7, line.is_send);
        assertEquals(3, older.status);
    }

    @Test
    public void refusedRequestChangedThenAgreedAndSentBack() throws Exception {
        Store.User user = user();
        Store.OrderLine line = order(user, Store.SHIPPED).lines.get(0);
        Store.Refund refund = apply(user, line, 1);
        Merchant.answer(server, refund.id, false, "请补充商品照片");
        // Tapped while the detail is on its way (the server answers under the store's lock), change opens nothing.
        ActivityController<ReturnDeActivity> early = Robolectric.buildActivity(ReturnDeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ReturnDeActivity.class).putExtra("returnId", refund.id).putExtra("isSend", refund.status));
        synchronized (server.store) {
            early.setup().get().findViewById(R.id.item_cartorder_pay).performClick();
        }
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        settle();
        // The early screen's lifecycle is ended only after settle() has let the pending answer
        // through.
        early.pause().stop().destroy();
        // Opened as a row of the list opens it.
        ReturnDeActivity detail = launch(ReturnDeActivity.class, "returnId", refund.id, "isSend", refund.status);
        assertEquals("商家拒绝", text(detail, R.id.txt_title_act_order_detail));
        // The merchant's note given to Merchant.answer shows on the detail.
        assertEquals("请补充商品照片", text(detail, R.id.act_order_details_logistal));
        click(detail, R.id.item_cartorder_pay);
        RetreatMoneyActivity change = (RetreatMoneyActivity) follow(detail);
        assertEquals("连衣裙", text(change, R.id.txt_title_act_retreat));
        assertEquals("蓝色,M", text(change, R.id.txt_content_act_retreat));
        assertEquals("¥119.80", text(change, R.id.txt_money_act_retreat));
        // Row 1 of the reason picker becomes the request's content, while the typed text becomes
        // its reason.
        choose(change, R.id.txt_act_retreat, 1);
        type(change, R.id.ed_act_retreat, "外盒压坏");
        click(change, R.id.txt_submit_act_retreat);
        assertTrue(change.isFinishing());
        assertEquals(3, refund.status);
        assertEquals(1, refund.type);
        assertEquals("包装/商品破损", refund.content);
        assertEquals("外盒压坏", refund.reason);
        // A change returns the request to status 3 and clears the merchant's earlier note.
        assertNull(refund.dispose_idea);

        Merchant.answer(server, refund.id, true, "同意退货");
        detail = launch(ReturnDeActivity.class, "returnId", refund.id, "isSend", refund.status);
        assertEquals("商家同意", text(detail, R.id.txt_title_act_order_detail));
        // Once the request is agreed, the same button reads as the return address and opens the
        // courier form.
        assertEquals("回寄地址", text(detail, R.id.item_cartorder_pay));
        click(detail, R.id.item_cartorder_pay);
        ReturnADActivity courier = (ReturnADActivity) follow(detail);
        assertEquals("张店长 021-50001001 上海市浦东新区世纪大道1号", text(courier, R.id.txt_name_act_return_ad));
        assertEquals("连衣裙", text(courier, R.id.txt_title_act_retreat));
        click(courier, R.id.txt_sure_act_return_ad);
        // Without a tracking number the form stays open.
        assertFalse(courier.isFinishing());
        type(courier, R.id.txt_number_act_return_ad, "ZT20240001");
        click(courier, R.id.txt_sure_act_return_ad);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        assertFalse(courier.isFinishing());
        click(courier, R.id.txt_com_act_return_ad);
        // Row 1 of the courier dialog shows 中通快递 and is stored as freight_id 2.
        list(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        assertEquals("中通快递", text(courier, R.id.txt_com_act_return_ad));
        click(courier, R.id.txt_sure_act_return_ad);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(courier.isFinishing());
        // Sending the return sets status 8 and keeps the number as typed.
        assertEquals(8, refund.status);
        assertEquals(2, refund.freight_id);
        assertEquals("ZT20240001", refund.express_no);
    }
}
