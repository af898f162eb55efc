package com.zm.wtb.giftpoint;

import com.google.gson.JsonObject;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** The server's gift, points and coupon rules. */
public class GiftPointRulesTest extends GiftPointCase {

    private static String answer(JsonObject json) {
        return json.get("code") + " " + json.get("msg").getAsString();
    }

    private JsonObject order(Store.User user, int type, int actId, int productId, int num) throws IOException {
        return call(false, ApiUtils.URL_ORDER_ADDORDER, "uid", user.id + "", "type", type + "", "activityid", actId + "",
                "addressid", address(user, "张三", true).id + "", "goodsids", "[{\"product_id\":" + productId + ",\"num\":" + num + "}]");
    }

    /** A gift comes only from its promotion, and is checked out only from the gift cart. */
    @Test
    public void giftsComeFromTheirPromotionAndTheGiftCart() throws Exception {
        Store.User user = user();
        assertEquals("400 该商品不是本活动的赠品", answer(call(false, ApiUtils.URL_SHOP_GIFTADDCART, "uid", user.id + "",
                "id", "117", "specstr", "[标准装]", "num", "1", "promotion_id", "2")));
        assertEquals("oss/seed/banner4.png", call(true, ApiUtils.URL_ACTIV_BANNER, "type", "5").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("img_url").getAsString().replace(server.url(), ""));

        gift(user, 5055, 1);
        int stock = server.store.product(5055).store_nums;
        assertEquals("400 不粘锅不在赠品购物车中", answer(order(user, Store.GIFT, 0, 5055, 2)));
        assertEquals(stock, server.store.product(5055).store_nums);
        assertEquals("400 收纳箱不在赠品购物车中", answer(order(user, Store.GIFT, 0, 5061, 1)));
    }

    /** Joining takes the activity's points for each piece of its own goods, once. */
    @Test
    public void joiningTakesPointsOnce() throws IOException {
        Store.User user = user();
        user.points = 15;
        assertEquals("400 积分不足，还差5点", answer(order(user, 3, 1, 5005, 2)));
        assertEquals("400 皮鞋不在本活动中", answer(order(user, 3, 1, 5041, 1)));
        assertEquals("400 活动不存在", answer(order(user, 3, 9, 5005, 1)));
        assertEquals(Arrays.asList(15, null), Arrays.asList(user.points, lastOrder(user)));

        JsonObject joined = order(user, 3, 1, 5005, 1).getAsJsonObject("data");
        assertEquals(Arrays.asList(3, 1, server.abs("point/activity/1.html")), Arrays.asList(joined.get("type").getAsInt(),
                joined.get("act_id").getAsInt(), joined.get("url").getAsString()));
        assertEquals(5, user.points);
        assertEquals("400 抱歉，您已参加过此活动", answer(order(user, 3, 1, 5005, 1)));

        JsonObject listed = call(true, ApiUtils.URL_POINT_LIST, "uid", user.id + "", "num", "10", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(Arrays.asList(1, 50), Arrays.asList(listed.get("is_join").getAsInt(), listed.get("parcent").getAsInt()));
    }
}
