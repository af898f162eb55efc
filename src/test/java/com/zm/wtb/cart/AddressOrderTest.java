/*
 * Drives order confirmation and the address screens against the server's store. Confirmation
 * refuses to submit first without an address, then without real-name verification, then when the
 * server finds the stock short. A successful submit makes one order, lowers the stock, takes the
 * matching line out of the cart and opens the payment screen. The address test checks each field's
 * rule in save order, the area picker level by level, a single default, edits and deletion,
 * reading the results from the store.
 */
package com.zm.wtb.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zm.wtb.R;
import com.zm.wtb.activity.AddressActivity;
import com.zm.wtb.activity.AddressListActivity;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.activity.CertActivity;
import com.zm.wtb.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order confirmation (CartOrderActivity) and the addresses (AddressListActivity, AddressActivity). */
public class AddressOrderTest extends CartCase {

    // 车厘子 (taxed 9.1%) once and 连衣裙 twice, as the cart sends them.
    private static final String GOODSIDS = "[{\"product_id\":\"5053\",\"num\":\"1\"},{\"product_id\":\"5001\",\"num\":\"2\"}]";

    /** No address; the default one; the real-name check the server asks for; another address; a refusal; submit. */
    @Test
    public void confirmAndSubmit() throws Exception {
        Store.User user = user();
        // This first screen is launched before any address exists, so paying only shows a toast.
        CartOrderActivity confirm = launch(CartOrderActivity.class, "goodsids", GOODSIDS);
        click(confirm, R.id.act_cardorder_pay);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        address(user, "张三", true);
        address(user, "李四", false);
        Store.CartLine cherries = line(user, Store.GOODS, 5053, 1);
        // The stock is kept so it can be restored after the forced shortage and used to check the
        // decrease on submit.
        int stock = server.store.product(5001).store_nums;

        // Relaunched so it loads the addresses added since; the one marked default is shown.
        confirm = launch(CartOrderActivity.class, "goodsids", GOODSIDS);
        assertEquals("张三     13800000000", text(confirm, R.id.address_title));
        assertEquals("¥5.45", text(confirm, R.id.txt_tax_act_cardorder));
        assertEquals("¥165.15", text(confirm, R.id.act_cardorder_money));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.act_cartorder_cert).getVisibility());
        click(confirm, R.id.act_cardorder_pay);
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Verified from the screen's own row, the screen shows it on return; another address is
        // picked from the list and stays.
        click(confirm, R.id.act_cartorder_cert);
        CertActivity cert = (CertActivity) follow(confirm);
        type(cert, R.id.act_cert_name, "张三");
        type(cert, R.id.act_cert_number, "11010519491231002X");
        click(cert, R.id.act_cert_btn);
        resume(confirm);
        assertEquals("张三    11010519491231002X", text(confirm, R.id.act_cartorder_cert_name));
        click(confirm, R.id.act_cartorder_address);
        // peek leaves the intent queued so follow can still open the list; the list's result is
        // then handed back by hand with receiveResult, since the test drives both screens.
        Intent pick = shadowOf(confirm).peekNextStartedActivity();
        Activity list = follow(confirm);
        // Row 1 is the second address added.
        click(all(root(list), R.id.item_address).get(1));
        shadowOf(confirm).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        resume(confirm);
        assertEquals("李四     13800000000", text(confirm, R.id.address_title));

        // The server's refusal (the stock gone meanwhile) shows, and no order is made.
        server.store.product(5001).store_nums = 1;
        // A stock of 1 against 2 ordered makes the server refuse; the stock is restored right
        // after so the next submit can pass.
        click(confirm, R.id.act_cardorder_pay);
        server.store.product(5001).store_nums = stock;
        assertEquals("连衣裙库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        click(confirm, R.id.act_cardorder_pay);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isGood", false));
        Store.Order order = orders(user).get(0);
        // orderids carries the single order's id as a string.
        assertEquals(order.id + "", pay.getStringExtra("orderids"));
        assertEquals(Arrays.asList(Store.TO_PAY, Store.GOODS, "李四", 165.15, 2),
                Arrays.asList(order.status, order.type, order.accept_name, order.order_amount, order.lines.size()));
        assertEquals("红色,M", order.lines.get(1).spec);
        // Two of 5001 were ordered, so its stock falls by exactly 2.
        assertEquals(stock - 2, server.store.product(5001).store_nums);
        assertFalse("out of the cart", server.store.carts.contains(cherries));
    }

    private void save(AddressActivity form, String toast) {
        click(form, R.id.act_address_save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the picker and taps the rows with these names, one level after another. */
    private void pick(AddressActivity form, String... names) {
        click(form, R.id.act_address_select);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (String name : names) {
            View pop = picker.getWindow().getDecorView();
            // The dialog's views are read again for each name because a tap brings up the next
            // level's rows; a name that is not shown gives index -1, and get throws.
            click(all(pop, R.id.pop_city_txt).get(texts(pop, R.id.pop_city_txt).indexOf(name)));
        }
        // A picker still open after a partial choice is closed by tapping the field again, so the
        // next save sees no area.
        if (picker.isShowing()) {
            click(form, R.id.act_address_select);
        }
    }

    /** Add (each field's check, the picker), edit keeping the default, delete. */
    @Test
    public void addEditDelete() {
        Store.User user = user();
        Store.Address old = address(user, "旧地址", true);
        AddressListActivity list = launch(AddressListActivity.class, "personAddress", 1);
        click(list, R.id.act_addresslist_add);
        AddressActivity form = (AddressActivity) follow(list);
        // Fields are checked in this order: name, phone, detail, area; each save fills one field
        // and meets the next rule.
        save(form, "请输入您的姓名");
        ((EditText) form.findViewById(R.id.act_address_name)).setText("王五");
        ((EditText) form.findViewById(R.id.act_address_phone)).setText("1380000123");
        // Ten digits are refused, and eleven pass.
        save(form, "请输入正确联系电话");
        ((EditText) form.findViewById(R.id.act_address_phone)).setText("13800001234");
        save(form, "请输入详细地址信息");
        ((EditText) form.findViewById(R.id.act_address_message)).setText("漕溪路8号");
        save(form, "请输入所在地区");
        // The picker closed before an area is chosen.
        pick(form, "上海市", "上海市");
        // A province and city alone set no area.
        save(form, "请输入所在地区");
        pick(form, "徐汇区");
        // The field shows province, city and district joined with nothing between them.
        assertEquals("上海市上海市徐汇区", text(form, R.id.act_address_select));
        click(form, R.id.act_address_checkbox);
        save(form, "添加成功");
        assertTrue(form.isFinishing());
        Store.Address added = server.store.addresses.get(server.store.addresses.size() - 1);
        // The area is stored as a number, 310104 for the district picked.
        assertEquals(Arrays.asList("王五", "13800001234", 310104, "漕溪路8号", true),
                Arrays.asList(added.accept_name, added.mobile, added.area, added.address, added.isDefault));
        // Saving the new address as default clears the old default.
        assertFalse("one default", old.isDefault);

        resume(list);
        View rows = list.getWindow().getDecorView();
        assertEquals(Arrays.asList("旧地址", "王五"), texts(rows, R.id.item_select_address_name));
        click(all(rows, R.id.item_select_address_change).get(1));
        form = (AddressActivity) follow(list);
        assertEquals("王五", text(form, R.id.act_address_name));
        ((EditText) form.findViewById(R.id.act_address_name)).setText("王五五");
        // Another province after a full choice: its city and area are to be picked again.
        pick(form, "上海市", "上海市", "徐汇区");
        // The province tab is tapped between opening and closing the picker, and the next pick
        // starts from the provinces.
        click(form, R.id.act_address_select);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pop_address_province));
        click(form, R.id.act_address_select);
        pick(form, "广东省");
        // After the province changes, the earlier city and area no longer count, so saving is
        // refused until they are picked again.
        save(form, "请输入所在地区");
        pick(form, "深圳市", "南山区");
        save(form, "修改成功");
        // The edit keeps the default flag and stores 440305.
        assertEquals(Arrays.asList("王五五", 440305, true), Arrays.asList(added.accept_name, added.area, added.isDefault));

        resume(list);
        // Row 0 is the old address; deleting it removes it from the store, and the list then shows
        // only the edited one.
        click(all(rows, R.id.item_select_address_delete).get(0));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.addresses.contains(old));
        assertEquals(Collections.singletonList("王五五"), texts(rows, R.id.item_select_address_name));
    }
}
