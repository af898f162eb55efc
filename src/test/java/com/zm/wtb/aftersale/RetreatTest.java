/*
 * Applies for after-sale from a paid order's first line, starting at the order detail screen, and
 * checks the request the server stores. An unshipped line leads to a form with a received-state
 * picker, a reason picker, a note and photo slots. A second request on the same line is refused. A
 * shipped line hides one option and starts the form with type 1.
 */
package com.zm.wtb.aftersale;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.zm.wtb.R;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.activity.RetreatActivity;
import com.zm.wtb.activity.RetreatMoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for after-sale from a paid order's line. */
public class RetreatTest extends AfterSaleTestCase {

    /** Through the after-sale button of the order's first line in OrderDetailsActivity. */
    private RetreatActivity open(Store.Order order) {
        Activity detail = launch(OrderDetailsActivity.class, "orderid", order.id + "");
        ExpandableListView lines = detail.findViewById(R.id.act_order_details_expand);
        // getChildView builds the first line's row from the adapter rather than from the list on
        // screen, and the after-sale button is tapped on that row.
        click(lines.getExpandableListAdapter().getChildView(0, 0, true, null, lines).findViewById(R.id.item_cartorder_delete));
        return (RetreatActivity) follow(detail);
    }

    @Test
    public void applyForRefundWithPhotos() throws Exception {
        Store.User user = user();
        Store.Order order = order(user, Store.TO_SHIP);
        Store.OrderLine line = order.lines.get(0);
        RetreatActivity retreat = open(order);
        assertEquals("连衣裙", text(retreat, R.id.txt_title_act_retreat));
        assertEquals("蓝色,M", text(retreat, R.id.txt_content_act_retreat));
        // For an unshipped line lin2 is hidden; for a shipped one lin1 is, as checked at the end.
        assertEquals(View.GONE, retreat.findViewById(R.id.lin2).getVisibility());
        click(retreat, R.id.linear_money_act_retreat);
        RetreatMoneyActivity form = (RetreatMoneyActivity) follow(retreat);
        assertEquals("¥119.80", text(form, R.id.txt_money_act_retreat));
        // Row 1 of the state picker reads 已收到货.
        choose(form, R.id.txt_state_act_retreat, 1);
        assertEquals("已收到货", text(form, R.id.txt_state_act_retreat));
        // Row 2 of the reason picker is what ends up as the request's content.
        choose(form, R.id.txt_act_retreat, 2);
        type(form, R.id.ed_act_retreat, "颜色不对");
        GridView grid = (GridView) form.findViewById(R.id.gd_act_retreat);
        // Each grid slot is tapped before its photo is picked, and the images are stored in slot
        // order, index 0 then 1.
        grid.performItemClick(null, 0, 0);
        byte[] first = pickPhoto(form);
        grid.performItemClick(null, 1, 1);
        byte[] second = pickPhoto(form);
        click(form, R.id.txt_submit_act_retreat);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The line keeps the id of its request, which the helper finds among the store's refunds.
        Store.Refund refund = refund(line.refund_id);
        assertEquals(0, refund.type);
        assertEquals("1", refund.goods_type);
        assertEquals("商品描述与实物不符", refund.content);
        assertEquals("颜色不对", refund.reason);
        assertEquals(3, refund.status);
        assertEquals(2, refund.img.size());
        assertArrayEquals(first, fetch(refund.img.get(0)));
        assertArrayEquals(second, fetch(refund.img.get(1)));
        // Applied for, the line is refused a second request and the form says why.
        click(retreat, R.id.linear_money_act_retreat);
        RetreatMoneyActivity again = (RetreatMoneyActivity) follow(retreat);
        // A second submit on the same line is refused, and the form stays open.
        click(again, R.id.txt_submit_act_retreat);
        assertEquals("该商品已申请售后", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        // A shipped line offers return and refund only.
        Store.OrderLine sent = order(user, Store.SHIPPED).lines.get(0);
        // is_send goes as a string, while product_id carries the line's id.
        RetreatActivity shipped = launch(RetreatActivity.class, "product_id", sent.id, "is_send", "" + sent.is_send);
        assertEquals(View.GONE, shipped.findViewById(R.id.lin1).getVisibility());
        click(shipped, R.id.linear_act_retreat);
        // Return and refund starts the form with type 1; an absent extra would read as the default
        // 0.
        assertEquals(1, shadowOf(shipped).getNextStartedActivity().getIntExtra("type", 0));
    }
}
