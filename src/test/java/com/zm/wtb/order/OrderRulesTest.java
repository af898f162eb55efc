package com.zm.wtb.order;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import java.io.IOException;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The server's order rules: what each status allows, whose orders a user sees, reviews. */
public class OrderRulesTest extends OrderTestCase {

    @Test
    public void handlingFollowsTheStatus() throws Exception {
        Store.User user = user();
        Store.Order toShip = order(user, Store.TO_SHIP, 5001);
        Store.Order unpaid = order(user, Store.TO_PAY, 5005);
        Store.Order food = order(user, Store.TO_PAY, 5065);
        assertEquals("订单进行中，不能删除", handle(ApiUtils.URL_ORDERHANDLE, user, toShip, 2));
        assertEquals("订单不是待收货状态", handle(ApiUtils.URL_ORDERHANDLE, user, toShip, 4));
        assertEquals("操作成功", handle(ApiUtils.URL_ORDERHANDLE, user, toShip, 3));
        assertEquals("订单不是待发货状态", handle(ApiUtils.URL_ORDERHANDLE, user, unpaid, 3));
        assertEquals(Store.TO_SHIP, toShip.status);
        // Another user's order, or a food order through the goods endpoint, isn't there.
        assertEquals("订单不存在", handle(ApiUtils.URL_ORDERHANDLE, user(), unpaid, 2));
        assertEquals("订单不存在", handle(ApiUtils.URL_ORDERHANDLE, user, food, 2));
        assertFalse(toShip.deleted || unpaid.deleted || food.deleted);
        // No code before paying, no logistics before shipping.
        assertEquals("订单未支付", msg(call(true, ApiUtils.URL_FOOD_ORDERCODE, "id", food.id + "")));
        assertEquals("暂无物流信息", msg(call(true, ApiUtils.URL_LOGISTICAL_EXP, "uid", user.id + "",
                "orderid", toShip.id + "")));
        assertEquals("操作成功", handle(ApiUtils.URL_FOOD_HANDLE, user, food, 2));
        assertEquals("订单不存在", msg(call(true, ApiUtils.URL_FOOD_DETAIL, "uid", user.id + "",
                "orderid", food.id + "")));
    }

    @Test
    public void listsByKindAndTab() throws Exception {
        Store.User user = user();
        Store.Order points = order(user, Store.TO_SHIP, 5001);
        points.act_id = 1;
        order(user, Store.DONE, 5065).lines.get(0).commented = true;
        Store.Order toReview = order(user, Store.DONE, 5067);
        order(user, Store.TO_SHIP, 5069);
        order(user(), Store.DONE, 5071);

        JsonArray goods = list(ApiUtils.URL_ORDERLIST, user, 0).getAsJsonArray("list");
        assertEquals(1, goods.size());
        assertEquals(3, goods.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(3, list(ApiUtils.URL_FOOD_ORDERLIST, user, 0).getAsJsonArray("list").size());
        // 待评价: done with a line not yet reviewed.
        JsonArray toReviewList = list(ApiUtils.URL_FOOD_ORDERLIST, user, 6).getAsJsonArray("list");
        assertEquals(1, toReviewList.size());
        assertEquals(toReview.id, toReviewList.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(0, list(ApiUtils.URL_TRAIN_ORDERLIST, user, 0).get("page_num").getAsInt());
    }

    @Test
    public void aPaidLineIsReviewedOnce() throws Exception {
        Store.User user = user();
        Store.Order unpaid = order(user, Store.TO_PAY, 5001);
        Store.Order done = order(user, Store.DONE, 5005);
        assertEquals("订单未支付，不能评价", review(user, unpaid, "很好"));
        assertEquals("请输入评价内容", review(user, done, ""));
        assertEquals("订单不存在", review(user(), done, "很好"));
        assertEquals("操作成功", review(user, done, "很好"));
        assertEquals("已经评价过了", review(user, done, "很好"));
        assertEquals(1, server.store.comments.stream().filter(c -> c.uid == user.id).count());
    }

    private String handle(String path, Store.User user, Store.Order order, int type) throws IOException {
        return msg(call(false, path, "uid", user.id + "", "orderid", order.id + "", "type", type + ""));
    }

    private JsonObject list(String path, Store.User user, int status) throws IOException {
        return call(true, path, "uid", user.id + "", "status", status + "", "num", "10", "page", "1")
                .getAsJsonObject("data");
    }

    private String review(Store.User user, Store.Order order, String contents) throws IOException {
        return msg(call(false, ApiUtils.URL_COMMENT_ADDPAGE, "type", "1", "id", order.lines.get(0).id + "",
                "uid", user.id + "", "img", "0", "isanonymity", "0", "points", "5", "contents", contents));
    }
}
