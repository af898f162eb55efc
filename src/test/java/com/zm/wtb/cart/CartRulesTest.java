package com.zm.wtb.cart;

import com.google.gson.JsonObject;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** The server's cart, order and address rules. */
public class CartRulesTest extends CartCase {

    private JsonObject addOrder(Store.User user, Store.Address address, String goodsids) throws IOException {
        return call(false, ApiUtils.URL_ORDER_ADDORDER, "uid", user.id + "", "type", "0", "activityid", "0",
                "addressid", address.id + "", "goodsids", goodsids);
    }

    private static void refused(String msg, JsonObject answer) {
        assertEquals(answer.toString(), msg, answer.get("msg").getAsString());
        assertEquals(400, answer.get("code").getAsInt());
    }

    /** Lines of two sellers: one order each, the totals, the stock and the cart; then paying them. */
    @Test
    public void ordersOfSeveralSellers() throws Exception {
        Store.User user = user();
        user.realname = "张三";
        Store.Address address = address(user, "张三", true);
        line(user, Store.GOODS, 5002, 2);
        line(user, Store.GOODS, 5006, 1);
        String goodsids = "[{\"seller_id\":\"1\",\"chlidren\":[{\"product_id\":\"5002\",\"num\":\"2\"},"
                + "{\"product_id\":\"5053\",\"num\":\"1\"}]},{\"seller_id\":\"2\",\"chlidren\":[{\"product_id\":\"5066\",\"num\":\"3\"}]}]";
        JsonObject sure = call(false, ApiUtils.URL_ORDER_SURE, "uid", user.id + "", "type", "0", "goodsids", goodsids)
                .getAsJsonObject("data");
        assertEquals("好味餐厅", sure.getAsJsonArray("list").get(1).getAsJsonObject().get("seller_name").getAsString());
        assertEquals(253.15, sure.get("total_price").getAsDouble(), 0.001);

        Store.Product product = server.store.product(5002);
        int stock = product.store_nums;
        String ids = addOrder(user, address, goodsids).getAsJsonObject("data").get("order_ids").getAsString();
        List<Store.Order> orders = orders(user);
        assertEquals(orders.get(0).id + "," + orders.get(1).id, ids);
        assertEquals(2, orders.get(1).seller_id);
        assertEquals(175.15, orders.get(0).order_amount, 0.001);
        assertEquals(5.45, orders.get(0).taxes, 0.001);
        assertEquals(78.0, orders.get(1).order_amount, 0.001);
        assertEquals(stock - 2, product.store_nums);
        assertEquals("the line not ordered stays", 5006, server.store.carts.get(server.store.carts.size() - 1).product_id);

        assertEquals(253.15, call(false, ApiUtils.URL_GOOD_ORDERPAY, "orderids", ids, "uid", user.id + "")
                .getAsJsonObject("data").get("total_price").getAsDouble(), 0.001);
        refused("订单不存在", call(false, ApiUtils.URL_ORDER_ORDERPAY, "orderids", ids, "uid", user().id + "", "payid", "17"));
        orders.get(1).status = Store.TO_SHIP;
        refused("订单已支付", call(false, ApiUtils.URL_ORDER_ORDERPAY, "orderids", ids, "uid", user.id + "", "payid", "17"));
    }

    /** What makes no order and no change: stock, real name, off the shelf, another's address. */
    @Test
    public void refusals() throws Exception {
        Store.User user = user();
        Store.Address address = address(user, "张三", true);
        Store.CartLine line = line(user, Store.GOODS, 5003, 1);
        int stock = server.store.product(5003).store_nums;
        refused("库存不足", call(false, ApiUtils.URL_SHOPPING_CHANGE, "uid", user.id + "", "type", "1", "buytype", "1",
                "product_id", "5003", "isdel", "0", "num", stock + 1 + ""));
        assertEquals(1, line.num);
        refused("连衣裙库存不足", addOrder(user, address, "[{\"product_id\":\"5003\",\"num\":\"" + (stock + 1) + "\"}]"));
        refused("请先实名认证", addOrder(user, address, "[{\"product_id\":\"5054\",\"num\":\"1\"}]"));
        refused("请选择收货地址", addOrder(user(), address, "[{\"product_id\":\"5003\",\"num\":\"1\"}]"));
        server.store.itemOf(5003).off_shelf = true;
        try {
            refused("连衣裙已下架", addOrder(user, address, "[{\"product_id\":\"5003\",\"num\":\"1\"}]"));
        } finally {
            server.store.itemOf(5003).off_shelf = false;
        }
        assertEquals(0, orders(user).size());
        assertEquals(stock, server.store.product(5003).store_nums);
    }
}
