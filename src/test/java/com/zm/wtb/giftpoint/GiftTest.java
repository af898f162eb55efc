/*
 * Drives the daily-gift screens in Robolectric against the store that server holds: the gift grid
 * and its paging, a gift's detail with its spec dialog, and the gift cart through to a gift order.
 * Each test puts users, reviews or cart lines straight into server.store, launches a screen,
 * clicks as a user would, then checks both the views and the store records the screens' requests
 * left behind. GiftPointCase supplies the cart-line, row and dialog helpers, while names and
 * review serve only these tests.
 */
package com.zm.wtb.giftpoint;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.activity.DetailsGiftActivity;
import com.zm.wtb.activity.GiftActivity;
import com.zm.wtb.activity.ShoppingGiftActivity;
import com.zm.wtb.bean.SaleGift;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily gifts, a gift's detail, the gift cart; the gift cart's delete and check-out. */
public class GiftTest extends GiftPointCase {

    /**
     * Reads every item the grid's adapter holds, so a check of names sees the whole loaded list in
     * adapter order.
     */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item is cast to SaleGift.DataBean, so a grid holding another item type fails
            // here with a ClassCastException.
            names.add(((SaleGift.DataBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** A review of the goods by user, shown on its detail. */
    private static void review(Store.User user, int goodsId) {
        // The comment is added to the store directly, with no screen involved, so the detail's
        // review list has exactly one entry to show.
        Store.Comment comment = new Store.Comment();
        comment.goods_id = goodsId;
        comment.uid = user.id;
        comment.type = 1;
        comment.content = "好用";
        server.store.comments.add(comment);
    }

    /** Promotions, the gifts ten a page, another promotion's gifts, a gift's spec and count to the gift cart. */
    @Test
    public void giftsToTheGiftCart() {
        // The user made here is the one whose id the new cart line must carry at the end.
        Store.User user = user();
        GiftActivity gifts = launch(GiftActivity.class);
        AdapterView<?> promotions = gifts.findViewById(R.id.lv_title_act_gift);
        AdapterView<?> grid = gifts.findViewById(R.id.gd_act_gift);
        SmartRefreshLayout refresh = gifts.findViewById(R.id.refresh_act_gift);
        // Two promotions in the title list, and the first page of ten gifts under the first one.
        assertEquals(2, promotions.getAdapter().getCount());
        assertEquals(10, grid.getAdapter().getCount());
        // Pulling up loads the next page, and 12 means it added two, so the first promotion has
        // twelve gifts in all.
        refresh.pullUp();
        settle();
        assertEquals(12, grid.getAdapter().getCount());
        // A further pull with nothing left adds no rows and only shows the no-more-data toast.
        refresh.pullUp();
        settle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Tapping the second promotion replaces the grid's contents with its four gifts, in this
        // order.
        click(promotions.getChildAt(1));
        assertEquals(Arrays.asList("车厘子", "衣架", "坚果礼盒", "牛肉干"), names(grid));
        // A review of 衣架: the detail shows it once, refreshed or not, and the struck market price.
        review(user, 121);
        // Position 1 is 衣架, the second name above, whose goods id 121 and promotion 2 travel in
        // the extras.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(gifts).peekNextStartedActivity();
        assertEquals(Arrays.asList(121, 2), Arrays.asList(open.getIntExtra("goodsId", 0), open.getIntExtra("promotion_id", 0)));
        // The detail is the activity that the peeked intent starts.
        DetailsGiftActivity detail = (DetailsGiftActivity) follow(gifts);
        ((SmartRefreshLayout) detail.findViewById(R.id.xrefreshview)).pullDown();
        // settle lets the refresh request finish before counting, and a count of 1 shows the
        // reload did not append the review a second time.
        settle();
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.lv_act_good_details)).getAdapter().getCount());
        assertEquals("¥59.8", text(detail, R.id.act_goodDetails_price_down));

        // Without a spec the dialog stays; with one, the count goes up and down and the gift goes in.
        click(detail, R.id.act_goods_details_cart);
        // The latest dialog is the spec picker the cart button just opened.
        Dialog spec = dialog();
        // With no spec picked, confirming leaves the dialog open and adds nothing.
        click(spec.findViewById(R.id.pop_shop_sure));
        assertTrue(spec.isShowing());
        ((AdapterView<?>) spec.findViewById(R.id.pop_address_view_color)).performItemClick(null, 1, 1);
        // Two increases and a decrease end at 2, consistent with the count starting at 1: 1, 2, 3,
        // 2.
        click(spec.findViewById(R.id.item_fg_shop_increase));
        click(spec.findViewById(R.id.item_fg_shop_increase));
        click(spec.findViewById(R.id.item_fg_shop_decrease));
        assertEquals("2", text(spec.getWindow().getDecorView(), R.id.item_fg_shop_number));
        click(spec.findViewById(R.id.pop_shop_sure));
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // The newest cart line is the last in the store's list.
        Store.CartLine line = server.store.carts.get(server.store.carts.size() - 1);
        // 5064 is the product of the spec at position 1, added as a GIFT line of count 2.
        assertEquals(Arrays.asList(user.id, Store.GIFT, 5064, 2), Arrays.asList(line.uid, line.kind, line.product_id, line.num));
        // With the spec chosen, 加入购物车 and 立即购买 send it at once.
        click(detail, R.id.act_goods_details_cart);
        // Both buttons send the chosen spec and count again, and the store adds to the same line:
        // 2 + 2 + 2 = 6.
        click(detail, R.id.act_goods_details_buy);
        assertEquals(6, line.num);
    }

    /** A gift without specs: its review shows, and 加入购物车 puts one in the gift cart. */
    @Test
    public void giftWithoutSpecs() throws Exception {
        Store.User user = user();
        // A review on goods 112 gives its detail one review row.
        review(user, 112);
        // The specs are removed from the shared store for this test only, and the finally block
        // puts back the old list and sets the spec text back to 标准装.
        Store.Item nuts = server.store.item(112);
        List<Store.Spec> specs = nuts.spec_array;
        nuts.spec_array = new ArrayList<>();
        nuts.products.get(0).spec = "";
        try {
            // Launched straight with the extras the gift grid would pass.
            DetailsGiftActivity detail = launch(DetailsGiftActivity.class, "goodsId", 112, "promotion_id", 2);
            assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.lv_act_good_details)).getAdapter().getCount());
            // With no spec to pick, the cart button adds the goods' only product, 5045, one of it.
            click(detail, R.id.act_goods_details_cart);
            Store.CartLine line = server.store.carts.get(server.store.carts.size() - 1);
            assertEquals(Arrays.asList(user.id, 5045, 1), Arrays.asList(line.uid, line.product_id, line.num));
        } finally {
            nuts.spec_array = specs;
            nuts.products.get(0).spec = "标准装";
        }
    }

    /** The empty cart's message; the lines, one deleted; the check-out makes a free gift order. */
    @Test
    public void giftCartDeleteAndCheckOut() {
        Store.User user = user();
        ShoppingGiftActivity cart = launch(ShoppingGiftActivity.class);
        // With no cart lines yet, the screen shows the empty-cart toast on launch, and checking
        // out is refused with its own toast.
        assertEquals("天天送礼,您的购物车为空", ShadowToast.getTextOfLatestToast());
        click(cart, R.id.go_pay_down);
        assertEquals("购物车为空", ShadowToast.getTextOfLatestToast());

        address(user, "张三", true);
        // Two gift lines are put in the store, then the cart is launched again so it loads them.
        Store.CartLine pan = gift(user, 5055, 1);
        Store.CartLine hangers = gift(user, 5064, 2);
        cart = launch(ShoppingGiftActivity.class);
        ExpandableListView list = cart.findViewById(R.id.fg_shopping_expand);
        ExpandableListAdapter lines = list.getExpandableListAdapter();
        // Both lines sit under group 0, and child 1 is the hanger line with count 2 and spec 加量装.
        assertEquals(2, lines.getChildrenCount(0));
        assertEquals("x2", text(lines.getChildView(0, 1, false, null, list), R.id.item_fg_shop_number));
        assertEquals("规格：加量装", text(lines.getChildView(0, 1, false, null, list), R.id.item_fg_shop_size1));
        // Deleting child 0, the pan line, asks first, and after confirming, the line is gone from
        // the store and the adapter holds one child.
        click(lines.getChildView(0, 0, false, null, list).findViewById(R.id.btn_delete));
        confirm();
        assertFalse(server.store.carts.contains(pan));
        assertEquals(1, lines.getChildrenCount(0));

        click(cart, R.id.go_pay_down);
        Intent next = shadowOf(cart).peekNextStartedActivity();
        // Checking out starts the confirm screen with a type extra of 5.
        assertEquals(5, next.getIntExtra("type", 0));
        CartOrderActivity confirm = (CartOrderActivity) follow(cart);
        // The gift costs nothing, so the total reads ¥0.0.
        assertEquals("¥0.0", text(confirm, R.id.act_cardorder_money));
        click(confirm, R.id.act_cardorder_pay);
        assertTrue(confirm.isFinishing());
        Store.Order order = lastOrder(user);
        // The order made is a GIFT order waiting to ship, of amount 0.0, whose one line is the
        // hanger line left in the cart.
        assertEquals(Arrays.asList(Store.GIFT, Store.TO_SHIP, 0.0, 5064, 2),
                Arrays.asList(order.type, order.status, order.order_amount, order.lines.get(0).product_id, order.lines.get(0).num));
        assertFalse("out of the gift cart", server.store.carts.contains(hangers));
    }
}
