/*
 * Part of the mall API stand-in (see MallServer): the after-sale endpoints and the couriers. An
 * after-sale request (Store.Refund) belongs to an order line of a paid order of its user; its
 * status, the one the app shows, moves: applied or changed 3 (pending) → the merchant (Merchant)
 * agrees 5 (a refund only is then done, 9) or refuses 6 → changed again, or cancelled 7 while
 * pending; once agreed the user sends the goods back with a courier: 8 (waits for the merchant).
 * The order line's is_send follows the status, as the order screens read it.
 */
package mall;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RefundApi {

    static final int PENDING = 3, AGREED = 5, REFUSED = 6, CANCELLED = 7, SENT = 8, DONE = 9;
    /** type: a refund only, or the goods returned and refunded. */
    static final int REFUND = 0, RETURN = 1;

    /** A courier of the seed's "couriers" section. */
    static class Courier {
        int id;
        String freight_name;
    }

    static void register(MallServer server) {
        Store store = server.store;
        List<Courier> couriers = store.section("couriers", Courier[].class);

        // The user's after-sale requests, newest first, num a page.
        server.get("refund/index", "time,token,uid,num,page", p -> {
            Store.User user = store.user(p.num("uid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = store.refunds.size() - 1; i >= 0; i--) {
                Store.Refund refund = store.refunds.get(i);
                if (refund.uid == user.id) {
                    Store.OrderLine line = line(order(store, refund), refund.line_id);
                    rows.add(MallServer.map("id", refund.id, "status", refund.status, "img", img(server, line.img),
                            "goods_nums", "" + line.num, "goods_array", goodsArray(line), "real_price", price(line)));
                }
            }
            int num = Math.max(p.num("num"), 1);
            int from = Math.min((Math.max(p.num("page"), 1) - 1) * num, rows.size());
            return rows.subList(from, Math.min(from + num, rows.size()));
        });

        // What the after-sale form shows of an order line.
        server.get("refund/page", "time,token,id", p -> {
            Store.OrderLine line = line(orderOf(store, p.num("id")), p.num("id"));
            return MallServer.map("img", img(server, line.img), "name", line.name, "value", line.spec, "real_price", price(line));
        });

        // Applies for after-sale on a line of the user's paid order.
        server.post("refund/apply", p -> {
            Store.User user = store.user(p.num("uid"));
            Store.Order order = orderOf(store, p.num("id"));
            if (order.uid != user.id) {
                throw new MallServer.ApiError("商品不存在");
            }
            if (order.status != Store.TO_SHIP && order.status != Store.SHIPPED && order.status != Store.DONE) {
                throw new MallServer.ApiError("订单未支付，不能申请售后");
            }
            Store.OrderLine line = line(order, p.num("id"));
            if (line.refund_id != 0 && refund(store, line.refund_id).status != CANCELLED) {
                throw new MallServer.ApiError("该商品已申请售后");
            }
            Store.Refund refund = new Store.Refund();
            fill(server, refund, p);
            refund.id = store.nextId();
            refund.uid = user.id;
            refund.order_id = order.id;
            refund.line_id = line.id;
            store.refunds.add(refund);
            line.refund_id = refund.id;
            move(store, refund, PENDING);
            return null;
        });

        server.get("refund/address", "time,token,id,uid", p -> {
            Store.Refund refund = refund(store, p.num("uid"), p.num("id"));
            Store.Order order = order(store, refund);
            Store.OrderLine line = line(order, refund.line_id);
            Store.Seller seller = store.seller(order.seller_id);
            return MallServer.map("order_no", order.order_no, "type", refund.type, "content", refund.content,
                    "real_price", price(line), "amount", String.format("%.2f", order.order_amount),
                    "goods_nums", "" + line.num, "goods_array", goodsArray(line), "img", img(server, line.img),
                    "back_address", seller.true_name + " " + seller.phone + " " + seller.address,
                    "dispose_idea", refund.dispose_idea);
        });

        // Changes a pending or refused request; it waits for the merchant again.
        server.post("refund/change", p -> {
            Store.Refund refund = refund(store, p.num("uid"), p.num("id"));
            if (refund.status != PENDING && refund.status != REFUSED) {
                throw new MallServer.ApiError("该售后申请不能修改");
            }
            fill(server, refund, p);
            refund.dispose_idea = null;
            move(store, refund, PENDING);
            return null;
        });

        server.post("refund/cancel", p -> {
            Store.Refund refund = refund(store, p.num("uid"), p.num("id"));
            if (refund.status != PENDING) {
                throw new MallServer.ApiError("该售后申请不能撤销");
            }
            move(store, refund, CANCELLED);
            return null;
        });

        server.get("refund/freight", "time,token", p -> couriers);

        // The courier and tracking number of the goods sent back, once the merchant agreed.
        server.post("refund/express", p -> {
            Store.Refund refund = refund(store, p.num("uid"), p.num("id"));
            if (refund.status != AGREED) {
                throw new MallServer.ApiError("商家同意后才能寄回商品");
            }
            Courier courier = null;
            for (Courier c : couriers) {
                courier = c.id == p.num("freight_id") ? c : courier;
            }
            if (courier == null) {
                throw new MallServer.ApiError("请选择快递公司");
            }
            if (p.str("freight_code").trim().isEmpty()) {
                throw new MallServer.ApiError("请输入快递单号");
            }
            refund.freight_id = courier.id;
            refund.express_no = p.str("freight_code").trim();
            move(store, refund, SENT);
            return null;
        });

        // The merchant's answer, a step outside the app's API: id, agree (1 or 0) and idea.
        server.post("merchant/refund", p -> {
            Merchant.answer(server, p.num("id"), "1".equals(p.str("agree")), p.str("idea"));
            return null;
        });
    }

    /**
     * The form of an application or a change: type, goods_type (the receipt state's index),
     * content (the reason), reason (a note, "0" for none) and img ("0" or the names of photos in
     * bucket sample-comment, joined by ", ").
     */
    private static void fill(MallServer server, Store.Refund refund, Params p) throws Exception {
        if (p.str("content").trim().isEmpty()) {
            throw new MallServer.ApiError("请选择退款原因");
        }
        List<String> img = new ArrayList<>();
        if (!"0".equals(p.str("img"))) {
            for (String name : p.str("img").split(",")) {
                if (MallServer.ossFile("sample-comment/" + name.trim()) == null) {
                    throw new MallServer.ApiError("图片不存在");
                }
                img.add(server.abs("oss/sample-comment/" + name.trim()));
            }
        }
        refund.type = p.num("type") == RETURN ? RETURN : REFUND;
        refund.goods_type = p.str("goods_type");
        refund.content = p.str("content").trim();
        refund.reason = "0".equals(p.str("reason")) ? "" : p.str("reason");
        refund.img = img;
    }

    /** Sets the status, and the order line's is_send with it. */
    static void move(Store store, Store.Refund refund, int status) throws MallServer.ApiError {
        refund.status = status;
        line(order(store, refund), refund.line_id).is_send = status;
    }

    static Store.Refund refund(Store store, int id) throws MallServer.ApiError {
        for (Store.Refund refund : store.refunds) {
            if (refund.id == id) {
                return refund;
            }
        }
        throw new MallServer.ApiError("售后申请不存在");
    }

    /** A request of the user. */
    private static Store.Refund refund(Store store, int uid, int id) throws MallServer.ApiError {
        Store.Refund refund = refund(store, id);
        if (refund.uid != uid) {
            throw new MallServer.ApiError("售后申请不存在");
        }
        return refund;
    }

    /** The order of a request, even one the user has since deleted. */
    private static Store.Order order(Store store, Store.Refund refund) throws MallServer.ApiError {
        for (Store.Order order : store.orders) {
            if (order.id == refund.order_id) {
                return order;
            }
        }
        throw new MallServer.ApiError("订单不存在");
    }

    /** The order that holds an order line. */
    private static Store.Order orderOf(Store store, int lineId) throws MallServer.ApiError {
        for (Store.Order order : store.orders) {
            for (Store.OrderLine line : order.lines) {
                if (line.id == lineId && !order.deleted) {
                    return order;
                }
            }
        }
        throw new MallServer.ApiError("商品不存在");
    }

    private static Store.OrderLine line(Store.Order order, int id) throws MallServer.ApiError {
        for (Store.OrderLine line : order.lines) {
            if (line.id == id) {
                return line;
            }
        }
        throw new MallServer.ApiError("商品不存在");
    }

    /** What the app parses as goods_array: a JSON object of the name and the spec. */
    private static String goodsArray(Store.OrderLine line) {
        return new Gson().toJson(MallServer.map("name", line.name, "value", line.spec));
    }

    private static String price(Store.OrderLine line) {
        return String.format("%.2f", line.price * line.num);
    }

    /** An image of the line: a seed path is made absolute. */
    private static String img(MallServer server, String img) {
        return img == null || img.startsWith("http") ? img : server.abs(img);
    }
}
