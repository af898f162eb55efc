package com.zm.wtb.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.utils.ApiUtils;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import mall.Store;

/** The after-sale tests' helpers: paid orders as a checkout makes them, applying, the screens' pickers. */
abstract class AfterSaleTestCase extends AppTestCase {

    /** A paid order of the user (TO_SHIP or SHIPPED) for two 连衣裙 in 蓝色,M at 59.90. */
    protected Store.Order order(Store.User user, int status) throws Exception {
        Store.Order order = server.store.newOrder(user, Store.GOODS, 1);
        order.status = status;
        Store.OrderLine line = server.store.addLine(order, 5003, 2);
        line.is_send = status == Store.SHIPPED ? 1 : 0;
        order.order_amount = line.price * line.num;
        return order;
    }

    /** Applies as RetreatMoneyActivity does; answers the new request. */
    protected Store.Refund apply(Store.User user, Store.OrderLine line, int type) throws IOException {
        call(false, ApiUtils.URL_USER_RETURN, "id", "" + line.id, "uid", "" + user.id, "type", "" + type, "goods_type", "1",
                "img", "0", "content", "卖家发错货", "reason", "0");
        return refund(line.refund_id);
    }

    protected static Store.Refund refund(int id) {
        for (Store.Refund refund : server.store.refunds) {
            if (refund.id == id) {
                return refund;
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens RetreatMoneyActivity's picker behind a view and taps its row at position. */
    protected void choose(Activity form, int picker, int position) {
        click(form, picker);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_act_retreat);
        click(list.getAdapter().getView(position, null, list).findViewById(R.id.lin_dialog_act_retreat));
    }

    /** The list that a dialog shows as its whole content. */
    protected static ListView list(Dialog dialog) {
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
