package com.zm.wtb.foodtrain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** The server's cart totals and spec rules that the food and training screens rest on. */
public class FoodTrainServerTest extends FoodTrainCase {

    private JsonObject setCart(Store.User user, int productId, int num, String isdel) throws Exception {
        return call(false, ApiUtils.URL_FOODCART, "uid", "" + user.id, "type", "1", "id", "0",
                "product_id", "" + productId, "isdel", isdel, "num", "" + num);
    }

    private JsonObject menu(Store.User user) throws Exception {
        return call(true, ApiUtils.URL_MENU, "uid", "" + user.id).getAsJsonObject("data");
    }

    @Test
    public void cartCountsMakeTheMenuTotals() throws Exception {
        setCart(user(), 5065, 5, "0");
        Store.User user = user();
        setCart(user, 5065, 2, "0");
        setCart(user, 5307, 3, "0");
        // A count, not an addition; another user's cart doesn't count.
        setCart(user, 5065, 1, "0");
        JsonObject menu = menu(user);
        assertEquals(4, menu.get("all_num").getAsInt());
        assertEquals(22 + 3 * 2, menu.get("all_price").getAsInt());
        JsonObject staples = menu.getAsJsonArray("cate_list").get(0).getAsJsonObject();
        assertEquals(4, staples.get("all_cart_num").getAsInt());
        JsonObject noodles = staples.getAsJsonArray("menu").get(0).getAsJsonObject();
        assertEquals(1, noodles.get("cart_num").getAsInt());
        assertEquals(1, noodles.get("is_more").getAsInt());
        assertEquals(0, menu.getAsJsonArray("cate_list").get(1).getAsJsonObject().get("all_cart_num").getAsInt());

        // The spec dialog counts each spec on its own.
        JsonArray specs = call(true, ApiUtils.URL_FOODSPACE, "id", "301", "uid", "" + user.id)
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("value");
        assertEquals("小份", specs.get(0).getAsJsonObject().get("val").getAsString());
        assertEquals(1, specs.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals(0, specs.get(1).getAsJsonObject().get("num").getAsInt());

        // Refused: more than the stock, a course in the food cart, no user.
        JsonObject tooMany = setCart(user, 5065, server.store.product(5065).store_nums + 1, "0");
        assertEquals(400, tooMany.get("code").getAsInt());
        assertEquals("库存不足", tooMany.get("msg").getAsString());
        assertEquals("商品不存在", setCart(user, 5077, 1, "0").get("msg").getAsString());
        assertEquals(403, call(false, ApiUtils.URL_FOODCART, "uid", "0", "type", "1", "id", "307",
                "product_id", "5307", "isdel", "0", "num", "1").get("code").getAsInt());
        assertEquals(1, cart(user, Store.FOOD, 5065));

        // A count of 0, or isdel, takes the line out.
        setCart(user, 5307, 0, "0");
        setCart(user, 5065, 1, "1");
        assertEquals(0, menu(user).get("all_num").getAsInt());
        assertEquals(0, call(true, ApiUtils.URL_FOOD_ALLCART, "uid", "" + user.id).getAsJsonArray("data").size());
    }

    @Test
    public void specsPickTheirProducts() throws Exception {
        assertEquals("5066", call(false, ApiUtils.URL_FOOD_PRODUCTID, "id", "301", "specstr", "[大份]", "num", "1")
                .get("data").getAsString());
        assertEquals("请选择规格", call(false, ApiUtils.URL_FOOD_PRODUCTID, "id", "301", "specstr", "[null]",
                "num", "1").get("msg").getAsString());
        assertEquals("库存不足", call(false, ApiUtils.URL_FOOD_PRODUCTID, "id", "301", "specstr", "[大份]",
                "num", "100000").get("msg").getAsString());
        // Dishes and courses stay apart.
        assertEquals("商品不存在", call(false, ApiUtils.URL_TRAIN_PRODUCTID, "id", "301", "specstr", "[大份]",
                "num", "1").get("msg").getAsString());

        JsonObject course = call(true, ApiUtils.URL_TRAIN_DETAIL, "id", "402", "uid", "0").getAsJsonObject("data");
        JsonObject tenLessons = course.getAsJsonArray("spec_array").get(0).getAsJsonObject()
                .getAsJsonArray("value").get(1).getAsJsonObject();
        assertEquals(5080, tenLessons.get("id").getAsInt());
        assertEquals("十节", tenLessons.get("val").getAsString());
    }

    @Test
    public void ordersTakeTheStock() throws Exception {
        Store.User user = user();
        setCart(user, 5069, 2, "0");
        Store.Product buns = server.store.product(5069);
        int stock = buns.store_nums;
        int orders = server.store.orders.size();
        JsonObject refused = call(false, ApiUtils.URL_FOOD_ADDORDER, "uid", "" + user.id, "addressid", "0",
                "goodsids", "[{\"seller_id\":\"2\",\"chlidren\":[{\"product_id\":\"5069\",\"num\":\"" + (stock + 1) + "\"}]}]");
        assertEquals("小笼包库存不足", refused.get("msg").getAsString());
        assertEquals(orders, server.store.orders.size());

        JsonObject made = call(false, ApiUtils.URL_FOOD_ADDORDER, "uid", "" + user.id, "addressid", "0",
                "goodsids", "[{\"seller_id\":\"2\",\"chlidren\":[{\"product_id\":\"5069\",\"num\":\"2\"}]}]");
        Store.Order order = server.store.order(user.id, made.get("data").getAsInt());
        assertEquals(30.0, order.order_amount, 0.001);
        assertEquals(stock - 2, buns.store_nums);
        assertEquals(0, cart(user, Store.FOOD, 5069));
    }
}
