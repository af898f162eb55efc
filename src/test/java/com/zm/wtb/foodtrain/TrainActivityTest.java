/*
 * Orders courses through the training screen: TrainMenuFragment holds a week calendar, the part
 * list and the course list, and TrainSellerFragment lists the sellers. The tests read the server's
 * cart lines after each step, so every + and 确定 is checked where it lands. orderCourses picks
 * specs in the dialog, is refused once for stock, then checks out one order and pays.
 * coursesOfTwoSellers moves one course to seller 1 for its duration and restores seller 3 in
 * finally, so the store is as before for other tests. specOfOneCourseStaysWithIt checks that a
 * spec picked for one course does not carry over to another.
 */
package com.zm.wtb.foodtrain;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderTrainActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.PayActivity;
import com.zm.wtb.activity.TrainActivity;
import com.zm.wtb.fragment.TrainMenuFragment;
import com.zm.wtb.fragment.TrainSellerFragment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course menu with its week calendar, specs, cart, sellers, check out and pay. */
public class TrainActivityTest extends FoodTrainCase {

    @Test
    public void orderCourses() throws Exception {
        Store.User user = user();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.fg_home_train);
        TrainActivity train = (TrainActivity) follow(main);
        TrainMenuFragment courses = fragment(train, TrainMenuFragment.class);
        ViewGroup week = (ViewGroup) courses.getView().findViewById(R.id.weekCalendar);
        assertEquals(View.VISIBLE, courses.getView().findViewById(R.id.act_train_weekCalendar).getVisibility());
        AdapterView<?> parts = list(courses, R.id.fg_food_title);
        AdapterView<?> menu = list(courses, R.id.fg_food_content);
        // Today's courses, then those of the day next to it in the week: 少儿编程 is on even days.
        LocalDate today = LocalDate.now();
        // Joda numbers Monday 1 to Sunday 7; on Sunday the day before is used so the other day
        // stays in the same week, e.g. Wednesday (3) gives Thursday (4), Sunday (7) gives Saturday
        // (6).
        LocalDate other = today.getDayOfWeek() == 7 ? today.minusDays(1) : today.plusDays(1);
        // Even days list both courses, odd days only one.
        assertEquals(today.getDayOfWeek() % 2 == 0 ? 2 : 1, menu.getAdapter().getCount());
        // Calendar children start at Monday, so day d is child d - 1.
        click(week.getChildAt(other.getDayOfWeek() - 1));
        assertEquals(other.getDayOfWeek() % 2 == 0 ? 2 : 1, menu.getAdapter().getCount());

        // 少儿英语: two of 十节 in the spec dialog.
        click(menuRow(menu, "少儿英语").findViewById(R.id.item_fg_eat_spec));
        Dialog specs = dialog(R.id.pop_grid_start);
        // pop_btn_shop is pressed before a spec is picked.
        click(specs.findViewById(R.id.pop_btn_shop));
        AdapterView<?> grid = (AdapterView<?>) specs.findViewById(R.id.pop_grid_start);
        tap(grid, 1);
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        click(specs.findViewById(R.id.pop_btn_sure));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Row 1 of the grid, "十节", is product 5078; two presses of + give 2.
        assertEquals(2, cart(user, Store.TRAIN, 5078));

        // Again: 十节 comes picked with its 2; picking 单节 shows and counts from its own 0.
        click(menuRow(menu, "少儿英语").findViewById(R.id.item_fg_eat_spec));
        // The same dialog object and grid are reused when it opens again, so specs and grid still
        // point at the showing views.
        assertEquals("2", text(specs, R.id.pop_food_num));
        tap(grid, 0);
        // Each spec keeps its own count: "单节", product 5077, is not yet in the cart and shows "0".
        assertEquals("0", text(specs, R.id.pop_food_num));
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        assertEquals("1", text(specs, R.id.pop_food_num));
        click(specs.findViewById(R.id.pop_btn_sure));
        assertEquals(1, cart(user, Store.TRAIN, 5077));
        assertEquals(2, cart(user, Store.TRAIN, 5078));

        // More than the stock: refused with the server's reason, the cart as it was.
        click(menuRow(menu, "少儿英语").findViewById(R.id.item_fg_eat_spec));
        tap(grid, 0);
        // Presses + once for each unit of 5077's stock, asking for more than the server accepts
        // with the 1 already in the cart.
        for (int i = server.store.product(5077).store_nums; i > 0; i--) {
            click(specs.findViewById(R.id.pop_fg_eat_inve));
        }
        click(specs.findViewById(R.id.pop_btn_sure));
        assertEquals("添加失败,库存不足", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the earlier line of 1 untouched.
        assertEquals(1, cart(user, Store.TRAIN, 5077));

        // 书法体验课, of the second part, has one spec: its + and - buttons, - down to 0.
        tap(parts, 1);
        click(menuRow(menu, "书法体验课").findViewById(R.id.item_fg_eat_in));
        click(menuRow(menu, "书法体验课").findViewById(R.id.item_fg_eat_de));
        // - brings the line to 0, which the cart reads as no line at all.
        assertEquals(0, cart(user, Store.TRAIN, 5405));
        click(menuRow(menu, "书法体验课").findViewById(R.id.item_fg_eat_in));
        assertEquals(1, cart(user, Store.TRAIN, 5405));
        // Four units: 2 + 1 + 1 across three lines.
        assertEquals("共4件菜品", text(train, R.id.act_food_botoom_num));
        // 2 × 1791 + 199 + 99 = 3880, shown as "¥3880" with no decimals.
        assertEquals("¥" + (2 * 1791 + 199 + 99), text(train, R.id.act_food_botoom_money));

        AdapterView<?> sellers = list(fragment(train, TrainSellerFragment.class), R.id.fg_food_content);
        // All three lines belong to one seller, so a single seller is listed.
        assertEquals(1, sellers.getAdapter().getCount());
        assertEquals("王老师", ((TextView) row(sellers, 0).findViewById(R.id.item_seller_title)).getText().toString());

        // Check out: one order of the three lines, then pay.
        click(train, R.id.act_food_pay);
        CartOrderTrainActivity confirm = (CartOrderTrainActivity) follow(train);
        click(confirm, R.id.act_cardorder_pay);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isTrain", false));
        // The newest order in the store is the one just submitted.
        Store.Order order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(String.valueOf(order.id), pay.getStringExtra("orderids"));
        assertEquals(Store.TRAIN, order.type);
        assertEquals(3, order.seller_id);
        assertEquals(3, order.lines.size());
        // The order's amount matches the bottom bar's total, 3880.
        assertEquals(2 * 1791 + 199 + 99, order.order_amount, 0.001);

        resume(train);
        click(train, R.id.act_food_pay);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(train).getNextStartedActivity());
    }

    /** Courses of two sellers: one order for each, with that seller's line alone. */
    @Test
    public void coursesOfTwoSellers() throws Exception {
        user();
        Store.Item calligraphy = server.store.itemOf(5405);
        // Moving 书法体验课 to seller 1 splits the two lines between sellers; finally puts it back at
        // 3.
        calligraphy.seller_id = 1;
        int before = server.store.orders.size();
        try {
            // The confirm screen is launched directly with the same JSON shape the menu passes,
            // one line per product.
            CartOrderTrainActivity confirm = launch(CartOrderTrainActivity.class, "goodsids",
                    "[{\"product_id\":\"5077\",\"num\":\"1\"},{\"product_id\":\"5405\",\"num\":\"2\"}]");
            click(confirm, R.id.act_cardorder_pay);
        } finally {
            calligraphy.seller_id = 3;
        }
        // Two orders, one for each seller.
        assertEquals(before + 2, server.store.orders.size());
        for (Store.Order order : server.store.orders.subList(before, before + 2)) {
            assertEquals(1, order.lines.size());
            // Seller 3 keeps 5077; seller 1's order holds 5405.
            assertEquals(order.seller_id == 3 ? 5077 : 5405, order.lines.get(0).product_id);
        }
    }

    @Test
    public void specOfOneCourseStaysWithIt() {
        Store.User user = user();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.fg_home_train);
        TrainMenuFragment courses = fragment(follow(main), TrainMenuFragment.class);
        // Tuesday's courses: 少儿英语 and 少儿编程.
        click(((ViewGroup) courses.getView().findViewById(R.id.weekCalendar)).getChildAt(1));
        AdapterView<?> menu = list(courses, R.id.fg_food_content);
        click(menuRow(menu, "少儿英语").findViewById(R.id.item_fg_eat_spec));
        Dialog specs = dialog(R.id.pop_grid_start);
        click(specs.findViewById(R.id.pop_btn_shop));
        tap((AdapterView<?>) specs.findViewById(R.id.pop_grid_start), 1);
        click(specs.findViewById(R.id.pop_fg_eat_inve));
        click(specs.findViewById(R.id.pop_btn_sure));
        // 十节 with one + press gives 1 of product 5078.
        assertEquals(1, cart(user, Store.TRAIN, 5078));

        // 少儿英语's dialog (十节 picked) closed, 少儿编程's 确定 waits for a spec of its own.
        click(menuRow(menu, "少儿英语").findViewById(R.id.item_fg_eat_spec));
        // Back closes 少儿英语's dialog while its 十节 is still picked.
        specs.onBackPressed();
        click(menuRow(menu, "少儿编程").findViewById(R.id.item_fg_eat_spec));
        // The same dialog object is reused for 少儿编程, so the check is that 确定 still needs a spec
        // for it.
        click(specs.findViewById(R.id.pop_btn_sure));
        assertEquals("请先选择规格", ShadowToast.getTextOfLatestToast());
        // The refused 确定 adds nothing for either course.
        assertEquals(1, cart(user, Store.TRAIN, 5078));
    }
}
