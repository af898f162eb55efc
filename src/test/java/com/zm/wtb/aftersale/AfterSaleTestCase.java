package com.zm.wtb.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.utils.ApiUtils;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mall.Store;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The after-sale tests' helpers: paid orders as a checkout makes them, applying, the screens' pickers. */
abstract class AfterSaleTestCase extends AppTestCase {

    /** A paid order of the user (TO_SHIP or SHIPPED) for two 连衣裙 in 蓝色,M at 59.90. */
    protected Store.Order order(Store.User user, int status) throws Exception {
        Store store = server.store;
        Store.Item item = store.item(101);
        Store.Product product = store.product(5003);
        Store.OrderLine line = new Store.OrderLine();
        line.id = store.nextId();
        line.goods_id = item.id;
        line.product_id = product.id;
        line.name = item.name;
        line.img = item.img;
        line.spec = product.spec;
        line.price = product.price;
        line.num = 2;
        line.is_send = status == Store.SHIPPED ? 1 : 0;
        Store.Order order = new Store.Order();
        order.id = store.nextId();
        order.order_no = "2024" + order.id;
        order.uid = user.id;
        order.type = Store.GOODS;
        order.status = status;
        order.seller_id = item.seller_id;
        order.lines.add(line);
        order.order_amount = line.price * line.num;
        order.create_time = Store.now();
        store.orders.add(order);
        return order;
    }

    protected JsonObject apply(int uid, Store.OrderLine line, int type, String img) throws IOException {
        return post(ApiUtils.URL_USER_RETURN, uid, line.id, "type", "" + type, "goods_type", "1", "img", img,
                "content", "卖家发错货", "reason", "0");
    }

    /** Applies as RetreatMoneyActivity does; answers the new request. */
    protected Store.Refund apply(Store.User user, Store.OrderLine line, int type) throws IOException {
        assertEquals(200, code(apply(user.id, line, type, "0")));
        return refund(line.refund_id);
    }

    /** A POST of the after-sale screens: id and uid, then the rest. */
    protected JsonObject post(String path, int uid, int id, String... rest) throws IOException {
        String[] values = new String[rest.length + 4];
        values[0] = "id";
        values[1] = "" + id;
        values[2] = "uid";
        values[3] = "" + uid;
        System.arraycopy(rest, 0, values, 4, rest.length);
        return call(false, path, values);
    }

    protected static Store.Refund refund(int id) {
        for (Store.Refund refund : server.store.refunds) {
            if (refund.id == id) {
                return refund;
            }
        }
        return null;
    }

    protected static int code(JsonObject answer) {
        return answer.get("code").getAsInt();
    }

    protected static String msg(JsonObject answer) {
        return answer.get("msg").getAsString();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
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

    /** Picks a new photo from the gallery through the open action sheet; answers its bytes. */
    protected byte[] pickPhoto(Activity activity) throws IOException {
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "从相册选择"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = ("photo " + System.nanoTime()).getBytes();
        Files.write(photo.toPath(), bytes);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        return bytes;
    }

    protected static byte[] fetch(String url) throws IOException {
        try (Response response = OkGo.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
