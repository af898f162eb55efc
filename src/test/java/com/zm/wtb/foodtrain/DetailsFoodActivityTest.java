/*
 * Walks a dish's detail page: title, both prices and a one-image banner, then add to cart and buy
 * now. Logged out, add to cart starts the login screen; after user() and resume the same button
 * opens the spec dialog, which keeps 确定 from doing anything until a spec is tapped. The spec and
 * count picked for the cart are then reused by buy now, while a newly launched page opens the
 * dialog before buying. goodsids checks that the started screen is the food order confirm and
 * returns the JSON it was given.
 */
package com.zm.wtb.foodtrain;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderFoodActivity;
import com.zm.wtb.activity.DetailsFoodActivity;
import com.zm.wtb.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dish's page: images, price, spec, add to cart, buy now. */
public class DetailsFoodActivityTest extends FoodTrainCase {

    @Test
    public void addToCartAndBuy() throws Exception {
        DetailsFoodActivity detail = launch(DetailsFoodActivity.class, "goodsId", 301);
        assertEquals("红烧牛肉面", text(detail, R.id.act_goodDetails_title));
        assertEquals("¥22.00", text(detail, R.id.act_goodDetails_price));
        assertEquals("¥27.00", text(detail, R.id.act_goodDetails_price_down));
        assertEquals(1, ((ViewPager) ((android.view.ViewGroup) detail.findViewById(R.id.act_goodDetails_banner))
                .getChildAt(0)).getAdapter().getCount());

        // Logged out, add to cart opens the login; back from it, logged in, the spec dialog.
        click(detail, R.id.act_goods_details_cart);
        // Taking the next started intent also consumes it, so later checks see only activities
        // started after this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Store.User user = user();
        resume(detail);
        click(detail, R.id.act_goods_details_cart);
        Dialog specs = dialog(R.id.pop_address_view_color);
        // 确定 waits for a spec.
        click(specs.findViewById(R.id.pop_shop_sure));
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        assertTrue(specs.isShowing());

        // Add to cart: 大份, two of it.
        Store.Item noodles = server.store.item(301);
        // Before any spec is picked the stock label sums both products, e.g. store_nums of 3 and 5
        // would show "库存:8件".
        assertEquals("库存:" + (noodles.products.get(0).store_nums + noodles.products.get(1).store_nums) + "件",
                text(specs, R.id.item_fg_shop_nu));
        // Row 1 of the spec grid is product 5066.
        tap((AdapterView<?>) specs.findViewById(R.id.pop_address_view_color), 1);
        click(specs.findViewById(R.id.item_fg_shop_increase));
        // One press of + after tapping the spec leaves 2 in the cart, so the count starts at 1
        // once a spec is picked.
        click(specs.findViewById(R.id.pop_shop_sure));
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart(user, Store.FOOD, 5066));

        // Buy now, with the spec and count just picked.
        click(detail, R.id.act_goods_details_buy);
        // No dialog opens here: the product and count from the add to cart above go straight into
        // the order screen's extra.
        assertEquals("[{\"product_id\":\"5066\",\"num\":\"2\"}]", goodsids(detail));

        // On a fresh page, buy now opens the dialog and its confirm buys.
        detail = launch(DetailsFoodActivity.class, "goodsId", 301);
        click(detail, R.id.act_goods_details_buy);
        specs = dialog(R.id.pop_address_view_color);
        tap((AdapterView<?>) specs.findViewById(R.id.pop_address_view_color), 0);
        click(specs.findViewById(R.id.pop_shop_sure));
        // On the fresh page, row 0 is product 5065 and the count is 1 without any + press.
        assertEquals("[{\"product_id\":\"5065\",\"num\":\"1\"}]", goodsids(detail));
    }

    /**
     * Asserts the target class before returning the extra, so every caller checks both.
     */
    private String goodsids(DetailsFoodActivity detail) {
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartOrderFoodActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("goodsids");
    }
}
