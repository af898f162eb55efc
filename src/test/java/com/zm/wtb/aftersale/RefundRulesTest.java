package com.zm.wtb.aftersale;

import com.google.gson.JsonArray;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import mall.MallServer;
import mall.Merchant;
import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/** The server's after-sale rules: who may apply for what, and how a request's status moves. */
public class RefundRulesTest extends AfterSaleTestCase {

    private int express(Store.User user, Store.Refund refund, int courier, String code) throws Exception {
        return code(post(ApiUtils.URL_RETURN_AD, user.id, refund.id, "freight_id", "" + courier, "freight_code", code));
    }

    @Test
    public void applyNeedsAPaidLineOfTheUserWithoutALiveRequest() throws Exception {
        Store.User other = user();
        Store.User user = user();
        Store.OrderLine line = order(user, Store.TO_SHIP).lines.get(0);
        assertEquals(403, code(apply(0, line, 0, "0")));
        assertEquals(400, code(apply(other.id, line, 0, "0")));
        assertEquals("订单未支付，不能申请售后", msg(apply(user.id, order(user, Store.TO_PAY).lines.get(0), 0, "0")));
        assertEquals("图片不存在", msg(apply(user.id, line, 0, "none.jpg")));
        assertEquals(0, line.refund_id);

        Store.Refund first = apply(user, line, 0);
        assertEquals("该商品已申请售后", msg(apply(user.id, line, 0, "0")));
        assertEquals(400, code(post(ApiUtils.URL_BACK_ERTURN, other.id, first.id)));
        assertEquals(200, code(post(ApiUtils.URL_BACK_ERTURN, user.id, first.id)));
        // Cancelled, the line may be applied for again.
        Store.Refund second = apply(user, line, 1);
        assertNotEquals(first.id, second.id);
        assertEquals(3, line.is_send);

        // The user's own requests only, newest first, a page at a time.
        JsonArray page = call(true, ApiUtils.URL_RETURN_LIST, "uid", "" + user.id, "num", "1", "page", "2")
                .getAsJsonArray("data");
        assertEquals(1, page.size());
        assertEquals(first.id, page.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(400, code(call(true, ApiUtils.URL_BACK_ADDRESS, "id", "" + second.id, "uid", "" + other.id)));
    }

    @Test
    public void statusMovesOnlyByTheRules() throws Exception {
        Store.User user = user();
        Store.Refund refundOnly = apply(user, order(user, Store.TO_SHIP).lines.get(0), 0);
        Store.Refund giveBack = apply(user, order(user, Store.SHIPPED).lines.get(0), 1);
        assertEquals(400, express(user, giveBack, 1, "SF1"));

        Merchant.answer(server, refundOnly.id, true, "已退款");
        assertEquals(9, refundOnly.status);
        Merchant.answer(server, giveBack.id, true, "同意退货");
        assertEquals(5, giveBack.status);
        try {
            Merchant.answer(server, giveBack.id, false, "");
            fail("answered twice");
        } catch (MallServer.ApiError e) {
            assertEquals(5, giveBack.status);
        }
        // Agreed, it can neither be cancelled nor changed.
        assertEquals(400, code(post(ApiUtils.URL_BACK_ERTURN, user.id, giveBack.id)));
        assertEquals(400, code(post(ApiUtils.URL_BACK_CHANGE, user.id, giveBack.id, "type", "0", "goods_type", "0",
                "img", "0", "content", "其他", "reason", "0")));
        assertEquals("请选择快递公司", msg(post(ApiUtils.URL_RETURN_AD, user.id, giveBack.id, "freight_id", "0",
                "freight_code", "SF1")));
        assertEquals(400, express(user, giveBack, 1, " "));
        assertEquals(200, express(user, giveBack, 1, "SF1"));
        assertEquals(8, giveBack.status);
        assertEquals(400, express(user, giveBack, 1, "SF2"));
        assertEquals("SF1", giveBack.express_no);

        // A run takes the merchant's step through its route.
        Store.Refund third = apply(user, order(user, Store.SHIPPED).lines.get(0), 1);
        assertEquals(200, code(call(false, "index.php/mobile/merchant/refund/", "id", "" + third.id, "agree", "0",
                "idea", "缺少照片")));
        assertEquals(6, third.status);
        assertEquals("缺少照片", third.dispose_idea);
    }
}
