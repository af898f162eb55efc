/*
 * Helpers shared by the cart and pay tests: static builders put cart lines and orders straight
 * into the test server's store for a given user, and finders return views of a screen already
 * shown. Fragment views are found by walking fragment managers depth first, and views by id by
 * walking the whole view tree after a forced layout at 1080 by 1920. texts and row sit on that
 * walk, so every lookup sees laid-out children. followLater polls, settling between short sleeps,
 * until an activity start is recorded and then follows it.
 */
package com.zm.wtb.cart;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.wtb.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import mall.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the cart tests share: records made in the store, and the views a screen shows. */
abstract class CartCase extends AppTestCase {

    /**
     * Adds the line to server.store.carts itself, with a fresh id from nextId, and returns that
     * same object, so a test can later read its num after the app has changed it.
     */
    static Store.CartLine line(Store.User user, int kind, int productId, int num) {
        Store.CartLine line = new Store.CartLine();
        line.id = server.store.nextId();
        line.uid = user.id;
        line.kind = kind;
        line.product_id = productId;
        line.num = num;
        server.store.carts.add(line);
        return line;
    }

    /**
     * newOrder is given the user, the type and 1; only order_amount is set afterwards, replacing
     * whatever newOrder put there.
     */
    static Store.Order order(Store.User user, int type, double amount) {
        Store.Order order = server.store.newOrder(user, type, 1);
        order.order_amount = amount;
        return order;
    }

    /**
     * Keeps the store's own order and answers an empty list when the user has no orders.
     */
    static List<Store.Order> orders(Store.User user) {
        List<Store.Order> orders = new ArrayList<>();
        for (Store.Order order : server.store.orders) {
            if (order.uid == user.id) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Fails with an AssertionError naming the fragment class instead of returning null, so a test
     * stops where the screen lacks that fragment.
     */
    static View view(FragmentActivity activity, Class<? extends Fragment> type) {
        View found = view(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The view of the fragment of that type in manager, or in a fragment's own (the cart tab's). */
    private static View view(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            // A matching fragment answers its own view; a null view lets the loop go on to the
            // next fragment. A fragment that does not match is searched through its child manager
            // first, so nested fragments are reached depth first.
            View found = type.isInstance(fragment) ? fragment.getView() : view(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Every view with this id under root, in layout order, laid out first. */
    static List<View> all(View root, int id) {
        // The fixed exact measure and layout run before every search, so lists backed by adapters
        // have their rows as children when they are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // The view is added before its children, so matches come in layout order: row 0's button
        // comes before row 1's.
        if (view.getId() == id) {
            found.add(view);
        }
        // Putting the instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root, id)) {
            // Each match is cast to TextView, so every view with this id must be one, or this
            // throws ClassCastException.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The row at i of the list with this id. */
    static View row(Activity activity, int list, int i) {
        // Uses the first view with the list id and takes its i-th laid-out child, which is not
        // necessarily adapter position i.
        return ((ViewGroup) all(root(activity), list).get(0)).getChildAt(i);
    }

    /** Follows the screen that activity starts from a worker thread (a pay result). */
    protected Activity followLater(Activity activity) {
        // Up to 200 rounds of settle plus a 10 ms sleep, ending as soon as a start is recorded.
        // peek leaves the intent in place for follow to take. If no start comes, follow is still
        // called.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return follow(activity);
    }
}
