package com.zm.wtb.order;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.MainActivity;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Orders as the checkout makes them, and the order tab's lists. */
abstract class OrderTestCase extends AppTestCase {

    /** The user's order of one seller's products, one of each, in the status given. */
    static Store.Order order(Store.User user, int status, int... products) throws Exception {
        Store store = server.store;
        Store.Item item = store.itemOf(products[0]);
        Store.Order order = store.newOrder(user, item.kind, item.seller_id);
        order.status = status;
        for (int productId : products) {
            order.order_amount += store.addLine(order, productId, 1).price;
        }
        order.accept_name = "张三";
        order.address = "上海市浦东新区世纪大道1号";
        if (status != Store.TO_PAY) {
            order.pay_type = 17;
            order.pay_time = Store.now();
        }
        return order;
    }

    /** The order tab of the app's start, on its goods, food (eat) or training list. */
    <T extends Fragment> T orderTab(MainActivity main, int head, Class<T> list) {
        click(main, R.id.tb_3);
        click(main, head);
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                if (list.isInstance(fragment)) {
                    return list.cast(fragment);
                }
            }
        }
        throw new AssertionError("no " + list.getSimpleName());
    }

    void tap(Fragment fragment, int id) {
        click(fragment.getView().findViewById(id));
    }

    RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.fg_order_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    int rows(Fragment fragment) {
        return list(fragment).getAdapter().getItemCount();
    }

    <T extends View> T button(Fragment fragment, int row, int id) {
        return list(fragment).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    String label(Fragment fragment, int row, int id) {
        return this.<TextView>button(fragment, row, id).getText().toString();
    }

    /** A button of the goods order detail's bottom bar (its lines have a delete button too). */
    static TextView bar(android.app.Activity detail, int id) {
        return ((View) detail.findViewById(R.id.item_cartorder_pay).getParent()).findViewById(id);
    }

    /** The screen the activity started last, checked by class, not opened. */
    Intent started(android.app.Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
