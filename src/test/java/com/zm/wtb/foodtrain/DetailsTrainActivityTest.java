/*
 * Walks a course's detail page the same way as a dish's: title and prices, a logged-out add to
 * cart that starts the login, then, after user() and resume, the spec dialog. 确定 is refused with a
 * toast until a spec is tapped; tapping "十节" and confirming puts one of product 5080 in the
 * training cart. Buy now then starts the training order confirm with that spec and count.
 */
package com.zm.wtb.foodtrain;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderTrainActivity;
import com.zm.wtb.activity.DetailsTrainActivity;
import com.zm.wtb.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's page: price, spec, add to cart, buy now. */
public class DetailsTrainActivityTest extends FoodTrainCase {

    @Test
    public void addToCartAndBuy() {
        DetailsTrainActivity detail = launch(DetailsTrainActivity.class, "goodsId", 402);
        assertEquals("少儿编程", text(detail, R.id.act_goodDetails_title));
        assertEquals("¥299.00", text(detail, R.id.act_goodDetails_price));
        assertEquals("¥349.00", text(detail, R.id.act_goodDetails_price_down));

        // Logged out, add to cart opens the login; back from it, logged in, the spec dialog.
        click(detail, R.id.act_goods_details_cart);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Store.User user = user();
        resume(detail);
        click(detail, R.id.act_goods_details_cart);
        // The spec grid and its dialog share the id pop_address_view_color, so the dialog is found
        // by the grid it holds.
        Dialog specs = dialog(R.id.pop_address_view_color);
        // 确定 waits for a spec.
        click(specs.findViewById(R.id.pop_shop_sure));
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        assertTrue(specs.isShowing());
        AdapterView<?> grid = (AdapterView<?>) specs.findViewById(R.id.pop_address_view_color);
        // The label is read from a row drawn by the grid's adapter, confirming that position 1 is
        // "十节" before tapping it.
        assertEquals("十节", ((TextView) row(grid, 1).findViewById(R.id.pop_details_txt)).getText().toString());
        tap(grid, 1);
        click(specs.findViewById(R.id.pop_shop_sure));
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // With no + pressed the count is 1.
        assertEquals(1, cart(user, Store.TRAIN, 5080));

        // Buy now reuses the spec just added, so no dialog opens before the order screen.
        click(detail, R.id.act_goods_details_buy);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartOrderTrainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[{\"product_id\":\"5080\",\"num\":\"1\"}]", next.getStringExtra("goodsids"));
    }
}
