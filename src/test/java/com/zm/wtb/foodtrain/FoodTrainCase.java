package com.zm.wtb.foodtrain;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.wtb.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** Helpers for the food and training screens: their fragments, list rows and spec dialogs. */
abstract class FoodTrainCase extends AppTestCase {

    /** The screen's fragment of that class, e.g. its menu or its sellers page. */
    <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    AdapterView<?> list(Fragment fragment, int id) {
        return (AdapterView<?>) fragment.getView().findViewById(id);
    }

    /** A row of a list as its adapter draws it, its listeners bound. */
    View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list, or of a grid in a dialog. */
    void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        settle();
    }

    /** The row of the menu list whose title is name. */
    View menuRow(AdapterView<?> menu, String name) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = row(menu, i);
            if (name.equals(((TextView) row.findViewById(com.zm.wtb.R.id.item_food_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no " + name + " on the menu");
    }

    /** The showing dialog that holds the view id (the loading dialogs come and go). */
    Dialog dialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showing");
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user's count of a product in the cart of that kind (0: no line). */
    int cart(Store.User user, int kind, int productId) {
        int found = 0;
        for (Store.CartLine line : server.store.carts) {
            if (line.uid == user.id && line.kind == kind && line.product_id == productId) {
                assertEquals("one line a product", 0, found);
                found = line.num;
            }
        }
        return found;
    }
}
