/*
 * Orders dishes through the food screen reached from the home tab: the menu and the sellers page
 * are FoodFragment and SellerFragment inside FoodActivity, and every + and - is checked against
 * the server's cart lines. A dish with one spec changes its count straight from its row; a dish
 * with two opens the spec dialog. The bottom bar sums the cart, and check out turns it into one
 * order for each seller. A stock refusal on submit is checked first, then a submit that makes the
 * orders and opens the payment screen, then a check out refused with the cart empty.
 */
package com.zm.wtb.foodtrain;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderFoodActivity;
import com.zm.wtb.activity.FoodActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.fragment.FoodFragment;
import com.zm.wtb.fragment.SellerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The food menu, + and -, the spec dialog, the bottom bar, the sellers, check out and pay. */
public class FoodActivityTest extends FoodTrainCase {

    @Test
    public void orderDishesFromTwoSellers() throws Exception {
        Store.User user = user();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.fg_home_buffet_ll);
        FoodActivity food = (FoodActivity) follow(main);
        // The part titles and the dishes are two lists of the same fragment.
        AdapterView<?> parts = list(fragment(food, FoodFragment.class), R.id.fg_food_title);
        AdapterView<?> menu = list(fragment(food, FoodFragment.class), R.id.fg_food_content);
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals("共0件菜品", text(food, R.id.act_food_botoom_num));

        // 白米饭 has one spec: + twice, - once.
        click(menuRow(menu, "白米饭").findViewById(R.id.item_fg_eat_in));
        // The first + already reaches the server, which answers with the success toast.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        click(menuRow(menu, "白米饭").findViewById(R.id.item_fg_eat_in));
        click(menuRow(menu, "白米饭").findViewById(R.id.item_fg_eat_de));
        // + twice and - once leave 1, both in the cart and on the row's own count.
        assertEquals(1, cart(user, Store.FOOD, 5307));
        assertEquals("1", ((TextView) menuRow(menu, "白米饭").findViewById(R.id.item_food_num)).getText().toString());

        // 红烧牛肉面 has two: the spec dialog starts clean (+ and 确定 wait for a spec), 大份, two of it.
        View noodles = menuRow(menu, "红烧牛肉面");
        assertEquals(View.VISIBLE, noodles.findViewById(R.id.item_fg_eat_spec).getVisibility());
        click(noodles.findViewById(R.id.item_fg_eat_spec));
        // The dialog is found by its spec grid, since loading dialogs come and go meanwhile.
        Dialog specs = dialog(R.id.pop_grid_start);
        // pop_btn_shop, + and 确定 are all pressed before a spec: the dialog must stay open with the
        // count at "0".
        click(specs.findViewById(R.id.pop_btn_shop));
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        click(specs.findViewById(R.id.pop_btn_sure));
        assertTrue(specs.isShowing());
        assertEquals("0", text(specs, R.id.pop_food_num));
        tap((AdapterView<?>) specs.findViewById(R.id.pop_grid_start), 1);
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        // Two presses of + after tapping the spec give "2", so here the count starts at 0, unlike
        // the detail page.
        assertEquals("2", text(specs, R.id.pop_food_num));
        click(specs.findViewById(R.id.pop_btn_sure));
        assertFalse(specs.isShowing());
        assertEquals(2, cart(user, Store.FOOD, 5066));
        // 3 dishes: 1 rice and 2 noodles.
        assertEquals("共3件菜品", text(food, R.id.act_food_botoom_num));
        assertEquals("3", text(food, R.id.act_food_textNum));
        assertEquals("¥54", text(food, R.id.act_food_botoom_money));

        // The sellers page: the rice's and the noodles' sellers.
        AdapterView<?> sellers = list(fragment(food, SellerFragment.class), R.id.fg_food_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sellers.getAdapter().getCount(); i++) {
            names.add(((TextView) row(sellers, i).findViewById(R.id.item_seller_title)).getText().toString());
        }
        // The sellers page lists one seller for each dish in the cart, in this order.
        assertEquals(java.util.Arrays.asList("张店长", "李师傅"), names);

        // Check out: one order for each seller, each with its own lines and counts, then pay.
        click(food, R.id.act_food_pay);
        CartOrderFoodActivity confirm = (CartOrderFoodActivity) follow(food);
        assertEquals("¥54.00", text(confirm, R.id.act_cardorder_money));
        // Remembered so the orders made by submit can be cut out below with subList.
        int before = server.store.orders.size();

        // The rice runs out between the cart and submit: the server's refusal shows, no order is made.
        Store.Product rice = server.store.product(5307);
        int stock = rice.store_nums;
        // Stock is set to 0 after the cart is filled, so only submit's own check can refuse it.
        rice.store_nums = 0;
        click(confirm, R.id.act_cardorder_pay);
        assertEquals("白米饭库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        assertEquals(before, server.store.orders.size());
        // Restored before the second submit, which would otherwise be refused again.
        rice.store_nums = stock;

        click(confirm, R.id.act_cardorder_pay);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isFood", false));
        // Two orders, one for each seller, since the dishes belong to different sellers.
        List<Store.Order> made = server.store.orders.subList(before, server.store.orders.size());
        assertEquals(2, made.size());
        // The payment screen gets both order ids, comma-joined in the order they were made.
        assertEquals(made.get(0).id + "," + made.get(1).id, pay.getStringExtra("orderids"));
        for (Store.Order order : made) {
            assertEquals(user.id, order.uid);
            assertEquals(Store.FOOD, order.type);
            assertEquals(Store.TO_PAY, order.status);
            assertEquals(1, order.lines.size());
            Store.OrderLine line = order.lines.get(0);
            // Seller 1's order holds the single rice; the other seller's holds the two noodles.
            assertEquals(order.seller_id == 1 ? 5307 : 5066, line.product_id);
            assertEquals(order.seller_id == 1 ? 1 : 2, line.num);
        }
        // Submitting empties the cart lines that went into the orders.
        assertEquals(0, cart(user, Store.FOOD, 5066));

        // With the cart empty, checking out is refused.
        resume(food);
        // After resuming, check out is refused because the cart is now empty.
        click(food, R.id.act_food_pay);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(food).getNextStartedActivity());
    }
}
