package com.zm.wtb.giftpoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;

import org.robolectric.shadows.ShadowDialog;

import mall.Store;

/** The gift, points and coupon tests' helpers: records made in the store, rows and dialogs of the screens. */
abstract class GiftPointCase extends AppTestCase {

    static Store.CartLine gift(Store.User user, int productId, int num) {
        Store.CartLine line = new Store.CartLine();
        line.id = server.store.nextId();
        line.uid = user.id;
        line.kind = Store.GIFT;
        line.product_id = productId;
        line.num = num;
        server.store.carts.add(line);
        return line;
    }

    /** The user's newest order. */
    static Store.Order lastOrder(Store.User user) {
        Store.Order last = null;
        for (Store.Order order : server.store.orders) {
            last = order.uid == user.id ? order : last;
        }
        return last;
    }

    /** Row i of a list, as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, i);
        return row.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the open alert's positive button. */
    protected void confirm() {
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** From the screen that opened the address list for a points order: picks the first address and confirms. */
    protected Activity orderTo(Activity from) {
        Activity addresses = follow(from);
        click(row((RecyclerView) addresses.findViewById(R.id.act_addressList_recyclerView), 0));
        confirm();
        return addresses;
    }
}
