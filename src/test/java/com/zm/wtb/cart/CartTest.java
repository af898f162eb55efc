/*
 * Cart tests against the test server's store: lines are seeded with line(), the screen is
 * launched, buttons are clicked, and both the stored lines and the rendered texts are checked.
 * checkOut clicks a pay button and returns the goodsids extra of the started screen, a JSON array
 * of product_id and num strings, so the selection rules are checked by what would be ordered.
 * Shared store data changed for one case (stock, the off-shelf flag) is set back afterwards, in
 * goodsCart right after the click and in foodTrainAndOffShelf in finally.
 */
package com.zm.wtb.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltatra.applib.FragmentFactory;
import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.activity.CartOrderFoodActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.ShopAct;
import com.zm.wtb.fragment.ShoppingDownFragment;
import com.zm.wtb.fragment.ShoppingFragment;
import com.zm.wtb.fragment.ShoppingUpFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The carts of ShopAct and of the cart tab. */
public class CartTest extends CartCase {

    /** Checks out and answers the goodsids the screen is given. */
    private String checkOut(Activity activity, View button, Class<?> screen) {
        // getNextStartedActivity takes the recorded intent, so each checkOut sees only the start
        // its own click caused; if nothing started, next is null and the test fails on the next
        // line.
        click(button);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getStringExtra("goodsids");
    }

    /** + and - down to 1, choose lines or the seller, the total, check out, a refused +, delete. */
    @Test
    public void goodsCart() throws Exception {
        Store.User user = user();
        // The store objects are kept so their num can be asserted after the screen changes them.
        Store.CartLine dress = line(user, Store.GOODS, 5001, 2);
        Store.CartLine knit = line(user, Store.GOODS, 5005, 1);
        ShopAct shop = launch(ShopAct.class);
        View cart = view(shop, ShoppingUpFragment.class);
        // All lookups go through the ShoppingUpFragment's view inside ShopAct; pay is that
        // fragment's go_pay button.
        View pay = all(cart, R.id.go_pay).get(0);
        // Rows follow the order the lines were added: the dress first, then the knit.
        assertEquals(Arrays.asList("连衣裙", "针织衫"), texts(cart, R.id.item_fg_shop_name1));
        assertEquals("规格：红色,M", texts(cart, R.id.item_fg_shop_size1).get(0));

        // Increase on row 0 takes the dress from 2 to 3 in the store.
        click(all(cart, R.id.item_fg_shop_increase).get(0));
        assertEquals(3, dress.num);
        // The knit is at 1, so decrease leaves it at 1.
        click(all(cart, R.id.item_fg_shop_decrease).get(1));
        assertEquals("1 is the least", 1, knit.num);

        // The dress, then select-all: each line once; then the dress not: the knit alone goes,
        // with its count after a +.
        click(all(cart, R.id.goods_check_single).get(0));
        click(all(cart, R.id.all_checkBox).get(0));
        // The dress was already checked before select-all, and it still appears once, alongside
        // the knit.
        assertEquals("[{\"product_id\":\"5001\",\"num\":\"3\"},{\"product_id\":\"5005\",\"num\":\"1\"}]",
                checkOut(shop, pay, CartOrderActivity.class));
        click(all(cart, R.id.goods_check_single).get(0));
        click(all(cart, R.id.item_fg_shop_increase).get(1));
        assertEquals(2, knit.num);
        // Only the knit is checked, now at 2, so 119.8 is twice its unit price.
        assertEquals("¥ 119.8", texts(cart, R.id.total_price).get(0));
        assertEquals("[{\"product_id\":\"5005\",\"num\":\"2\"}]", checkOut(shop, pay, CartOrderActivity.class));
        // The seller after one of its lines: each line once.
        click(all(cart, R.id.store_checkBox).get(0));
        assertEquals("[{\"product_id\":\"5001\",\"num\":\"3\"},{\"product_id\":\"5005\",\"num\":\"2\"}]",
                checkOut(shop, pay, CartOrderActivity.class));
        // One more than the stock: the server's refusal shows.
        Store.Product knits = server.store.product(5005);
        int stock = knits.store_nums;
        // The stock equals the knit's count of 2, so + asks for 3 and is refused. It is set back
        // right after the click, before the assertion, so later steps see the original stock.
        knits.store_nums = 2;
        click(all(cart, R.id.item_fg_shop_increase).get(1));
        knits.store_nums = stock;
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        click(all(cart, R.id.btn_delete).get(0));
        // Delete first asks for confirmation; the positive button of the latest dialog does the
        // removal.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(server.store.carts.contains(dress));
        assertEquals(Collections.singletonList("针织衫"), texts(cart, R.id.item_fg_shop_name1));
        // The dress was selected before it was deleted, yet its product must not reach the next
        // checkout.
        assertFalse("the deleted dress stays out", checkOut(shop, pay, CartOrderActivity.class).contains("5001"));
    }

    /** The food and training carts, and the off-shelf list with its check out, in the cart tab. */
    @Test
    public void foodTrainAndOffShelf() throws Exception {
        Store.User user = user();
        Store.CartLine dish = line(user, Store.FOOD, 5065, 1);
        line(user, Store.TRAIN, 5077, 2);
        line(user, Store.GOODS, 5063, 2);
        Store.Item hanger = server.store.itemOf(5063);
        // Off shelf, the hanger's goods line leaves the goods list; the flag is set back in
        // finally because the store is shared.
        hanger.off_shelf = true;
        try {
            MainActivity main = launch(MainActivity.class);
            // tb_4 opens the tab that holds the ShoppingUpFragment.
            click(main, R.id.tb_4);
            View cart = view(main, ShoppingUpFragment.class);
            // The only goods line is off shelf, so the goods list is empty and lin_no_order shows.
            assertEquals("none on the shelf", View.VISIBLE, all(cart, R.id.lin_no_order).get(0).getVisibility());
            // fg_shop_food switches the same fragment to food lines, so row 0 is now the dish.
            click(all(cart, R.id.fg_shop_food).get(0));
            click(all(cart, R.id.item_fg_shop_increase).get(0));
            assertEquals(2, dish.num);
            click(all(cart, R.id.all_checkBox).get(0));
            assertEquals("[{\"product_id\":\"5065\",\"num\":\"2\"}]",
                    checkOut(main, all(cart, R.id.go_pay).get(0), CartOrderFoodActivity.class));
            click(all(cart, R.id.fg_shop_train).get(0));
            assertEquals(Collections.singletonList("少儿英语"), texts(cart, R.id.item_fg_shop_name1));

            // fg_shop_down is clicked on the activity; the off-shelf list lives in a
            // ShoppingDownFragment.
            click(main, R.id.fg_shop_down);
            View down = view(main, ShoppingDownFragment.class);
            assertEquals(Collections.singletonList("衣架"), texts(down, R.id.item_fg_shop_name1));
            assertEquals(Collections.singletonList("x2"), texts(down, R.id.item_fg_shop_number));
            assertEquals(Collections.singletonList("规格：标准装"), texts(down, R.id.item_fg_shop_size1));
            // The off-shelf total is the hanger at 2, written without the currency sign that
            // total_price has.
            assertEquals("79.8", texts(down, R.id.total_price_down).get(0));
            assertEquals("[{\"product_id\":\"5063\",\"num\":\"2\"}]",
                    checkOut(main, all(down, R.id.go_pay_down).get(0), CartOrderActivity.class));
        } finally {
            hanger.off_shelf = false;
        }
    }

    /** The cart tab of the main screen made anew (the device turned) shows its own lines. */
    @Test
    public void cartTabAfterRecreate() {
        line(user(), Store.GOODS, 5001, 2);
        // Built through a controller instead of launch so it can be recreated and then torn down.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            click(main.get(), R.id.tb_4);
            main.recreate();
            click(main.get(), R.id.tb_4);
            // After recreate, the view is taken from the ShoppingFragment that FragmentFactory
            // returns, and it must show the seeded line.
            View tab = FragmentFactory.getFragment(ShoppingFragment.class).getView();
            assertEquals(Collections.singletonList("连衣裙"), texts(tab, R.id.item_fg_shop_name1));
        } finally {
            // Runs pause, stop and destroy even when an assertion fails.
            main.pause().stop().destroy();
        }
    }
}
