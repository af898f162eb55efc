/*
 * Checks the coupon list screen and the goods screen that an unused coupon opens, each paged ten
 * at a time. The coupons are read through rows drawn by the list's adapter and sorted into three
 * tabs; marking a coupon used in the store's user record before switching tabs moves it to the
 * second one. Only coupons of the first tab open goods: the expired one does not, and an unused
 * one opens GoodsCouActivity with its title, whose goods page to the end and open their detail.
 */
package com.zm.wtb.giftpoint;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.R;
import com.zm.wtb.activity.CouponActivity;
import com.zm.wtb.activity.GoodsCouActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The coupons by tab, ten a page; an unused one's goods, ten a page; a goods' detail. */
public class CouponTest extends GiftPointCase {

    /**
     * Reads a coupon's name from the row the adapter draws at position i.
     */
    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.txt_name_item_act_coupon);
    }

    @Test
    public void couponsAndTheirGoods() {
        Store.User user = user();
        CouponActivity coupons = launch(CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.rey_act_coupon);
        SmartRefreshLayout refresh = coupons.findViewById(R.id.smartRefreshLayout);
        assertEquals(10, list.getAdapter().getItemCount());
        refresh.pullUp();
        settle();
        // Eleven coupons: a full page of ten and one more, the last being "收纳满30减3".
        assertEquals(Arrays.asList(11, "满100减10", "收纳满30减3"),
                Arrays.asList(list.getAdapter().getItemCount(), name(list, 0), name(list, 10)));
        click(row(list, 10));
        // The eleventh coupon opens with ticket id 12.
        assertEquals(12, shadowOf(coupons).getNextStartedActivity().getIntExtra("ticketId", 0));

        // One used; the expired 新年券; neither opens goods.
        user.coupons.put(2, true);
        TabLayout tabs = coupons.findViewById(R.id.tab_act_coupon);
        tabs.getTabAt(1).select();
        settle();
        // The used tab holds just that coupon, with its state shown as "已使用".
        assertEquals(Arrays.asList(1, "满200减30", "已使用"), Arrays.asList(list.getAdapter().getItemCount(),
                name(list, 0), text(row(list, 0), R.id.txt_state_item_act_coupon)));
        tabs.getTabAt(2).select();
        settle();
        assertEquals(Arrays.asList(1, "新年券"), Arrays.asList(list.getAdapter().getItemCount(), name(list, 0)));
        click(row(list, 0));
        // Tapping the expired coupon starts nothing.
        assertNull(shadowOf(coupons).getNextStartedActivity());
        tabs.getTabAt(0).select();
        settle();
        // Back on the first tab the list holds one page of ten again.
        assertEquals(10, list.getAdapter().getItemCount());

        click(row(list, 0));
        // Peeking leaves the intent in place, so follow can still open that screen.
        Intent open = shadowOf(coupons).peekNextStartedActivity();
        assertEquals("满100减10", open.getStringExtra("title"));
        GoodsCouActivity goods = (GoodsCouActivity) follow(coupons);
        RecyclerView goodsList = goods.findViewById(R.id.act_commodity_recyclerView);
        refresh = goods.findViewById(R.id.smartRefreshLayout);
        assertEquals(10, goodsList.getAdapter().getItemCount());
        refresh.pullUp();
        settle();
        // One pull brings the eleventh goods, "皮鞋".
        assertEquals("皮鞋", text(row(goodsList, 10), R.id.item_fg_home_goods_details));
        refresh.pullUp();
        settle();
        // A further pull finds no more goods and shows the toast.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        click(row(goodsList, 10));
        // The eleventh goods opens its detail with goods id 111.
        assertEquals(111, shadowOf(goods).getNextStartedActivity().getIntExtra("goodsId", 0));
    }
}
