/*
 * Part of the mall API stand-in (see MallServer): the order endpoints: goods, food and training orders, their details, handling, logistics, pickup codes, reviews.
 */
package mall;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class OrderApi {

    /** A pay method of the seed: its name shows in an order's details. */
    static class PayMethod {
        int id;
        String name;
    }

    /** The list filter of the food and training orders' tab 待评价: done, with a line not reviewed. */
    private static final int TO_REVIEW = 6;

    static void register(MallServer server) {
        Store store = server.store;
        List<PayMethod> payMethods = store.section("pay_methods", PayMethod[].class);
        String[] paths = {"order", "food", "train"};
        String[] details = {"order/detail", "food/orderdetail", "train/orderdetail"};
        for (int kind = Store.GOODS; kind <= Store.TRAIN; kind++) {
            final int k = kind;
            server.get(paths[k - 1] + "/orderlist", "time,token,uid,status,num,page", p -> list(server, p, k));
            server.get(details[k - 1], "time,token,uid,orderid", p -> detail(server, payMethods, p, k));
            server.post(paths[k - 1] + "/handle", p -> handle(store, p, k));
        }
        server.get("order/express", "time,token,uid,orderid", p -> express(mine(store, p, Store.GOODS)));
        server.get("food/ordercode", "time,token,id", p -> code(server, p, Store.FOOD));
        server.get("train/ordercode", "time,token,id", p -> code(server, p, Store.TRAIN));
        server.files("ordercode", p -> {
            synchronized (store) {
                for (Store.Order order : store.orders) {
                    if ((order.id + ".png").equals(p.str("path")) && !order.deleted && order.status != Store.TO_PAY) {
                        return codeImage(order.order_no);
                    }
                }
                return null;
            }
        });
        server.get("comment/page", "time,token,id,type", p -> {
            Store.OrderLine line = line(holder(store, p.num("id")), p.num("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("img", url(server, line.img));
            data.put("name", line.name);
            data.put("value", line.spec);
            return data;
        });
        server.post("comment/addpage", p -> addComment(store, p));
    }

    /** Goods orders hold goods, gifts and points activities' goods; food and training orders their kind. */
    private static int kindOf(Store.Order order) {
        return order.act_id == 0 && (order.type == Store.FOOD || order.type == Store.TRAIN) ? order.type : Store.GOODS;
    }

    /** The type the app reads: 3 marks a points activity's order in the goods lists. */
    private static int shownType(Store.Order order) {
        return order.act_id != 0 ? GiftPointApi.POINTS : order.type;
    }

    /** The user's order of the request's orderid, of that kind. */
    private static Store.Order mine(Store store, Params p, int kind) throws MallServer.ApiError {
        Store.Order order = store.order(store.user(p.num("uid")).id, p.num("orderid"));
        if (kindOf(order) != kind) {
            throw new MallServer.ApiError("订单不存在");
        }
        return order;
    }

    /** The user's orders of a kind and status tab (0 all), newest first, num a page from page 1. */
    private static Object list(MallServer server, Params p, int kind) throws MallServer.ApiError {
        int uid = server.store.user(p.num("uid")).id;
        int status = p.num("status"), num = p.num("num"), page = p.num("page");
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order order : server.store.orders) {
            if (order.uid == uid && !order.deleted && kindOf(order) == kind
                    && (status == 0 || order.status == status || status == TO_REVIEW && toReview(order))) {
                found.add(0, order);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * num; i >= 0 && i < page * num && i < found.size(); i++) {
            Store.Order order = found.get(i);
            rows.add(MallServer.map("id", order.id,
                    "type", shownType(order),
                    "status", order.status,
                    "seller_name", server.store.seller(order.seller_id).name,
                    "order_amount", money(order.order_amount),
                    "sub_list", lines(server, order)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page_num", (found.size() + num - 1) / num);
        data.put("list", rows);
        return data;
    }

    private static boolean toReview(Store.Order order) {
        for (Store.OrderLine line : order.lines) {
            if (!line.commented) {
                return order.status == Store.DONE;
            }
        }
        return false;
    }

    /** An order's lines as the lists and the details read them. */
    private static List<Object> lines(MallServer server, Store.Order order) {
        List<Object> lines = new ArrayList<>();
        for (Store.OrderLine line : order.lines) {
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("name", line.name);
            goods.put("value", line.spec);
            lines.add(MallServer.map("id", line.id,
                    "goods_id", line.goods_id,
                    "refund_id", line.refund_id,
                    "is_send", line.is_send,
                    "is_lowtax", 0,
                    "img", url(server, line.img),
                    "goods_nums", String.valueOf(line.num),
                    "goods_array", new Gson().toJson(goods),
                    "spec_arrs", line.spec,
                    "real_price", money(line.price)));
        }
        return lines;
    }

    private static Object detail(MallServer server, List<PayMethod> payMethods, Params p, int kind)
            throws MallServer.ApiError {
        Store.Order order = mine(server.store, p, kind);
        int count = 0;
        for (Store.OrderLine line : order.lines) {
            count += line.num;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(order.id));
        data.put("order_no", order.order_no);
        data.put("type", String.valueOf(shownType(order)));
        data.put("status", order.status);
        data.put("seller_name", server.store.seller(order.seller_id).name);
        data.put("accept_name", order.accept_name);
        data.put("mobile", order.mobile);
        data.put("address", order.address);
        data.put("real_freight", money(order.real_freight));
        data.put("taxes", money(order.taxes));
        data.put("create_time", order.create_time);
        for (PayMethod method : payMethods) {
            if (method.id == order.pay_type) {
                data.put("pay_type", method.name);
            }
        }
        data.put("pay_time", order.pay_time);
        data.put("order_amount", money(order.order_amount));
        data.put("count", String.valueOf(count));
        List<Map<String, String>> trace = trace(order);
        data.put("first_exp", trace.isEmpty() ? "暂无物流信息" : trace.get(0).get("context"));
        data.put("sub_list", lines(server, order));
        return data;
    }

    /** type 2 deletes a paid-up or unpaid order, 3 reminds the seller to ship, 4 confirms receipt. */
    private static Object handle(Store store, Params p, int kind) throws MallServer.ApiError {
        Store.Order order = mine(store, p, kind);
        switch (p.num("type")) {
            case 2:
                if (order.status != Store.TO_PAY && order.status != Store.DONE) {
                    throw new MallServer.ApiError("订单进行中，不能删除");
                }
                order.deleted = true;
                break;
            case 3:
                if (order.status != Store.TO_SHIP) {
                    throw new MallServer.ApiError("订单不是待发货状态");
                }
                break;
            case 4:
                if (order.status != Store.SHIPPED) {
                    throw new MallServer.ApiError("订单不是待收货状态");
                }
                order.status = Store.DONE;
                order.finish_time = Store.now();
                break;
            default:
                throw new MallServer.ApiError("不支持的操作");
        }
        return order.id;
    }

    /** The shipped order's way so far, newest first; empty before it ships. */
    private static List<Map<String, String>> trace(Store.Order order) {
        List<Map<String, String>> trace = new ArrayList<>();
        if (order.express_no == null || order.express_no.isEmpty()) {
            return trace;
        }
        if (order.status == Store.DONE) {
            trace.add(step(order.finish_time, "已签收，签收人：" + order.accept_name));
        }
        trace.add(step(order.send_time, "商家已发货，" + order.express_com + "运单号：" + order.express_no));
        trace.add(step(order.pay_time, "订单已付款，等待商家发货"));
        trace.add(step(order.create_time, "订单已提交"));
        return trace;
    }

    private static Map<String, String> step(String time, String context) {
        Map<String, String> step = new LinkedHashMap<>();
        step.put("time", time);
        step.put("context", context);
        return step;
    }

    private static Object express(Store.Order order) throws MallServer.ApiError {
        List<Map<String, String>> trace = trace(order);
        if (trace.isEmpty()) {
            throw new MallServer.ApiError("暂无物流信息");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nu", order.express_no);
        data.put("com", order.express_com);
        data.put("state", order.status == Store.DONE ? "已签收" : "运输中");
        data.put("data", trace);
        return data;
    }

    /** The URL of a paid food or training order's code image. */
    private static Object code(MallServer server, Params p, int kind) throws MallServer.ApiError {
        for (Store.Order order : server.store.orders) {
            if (order.id == p.num("id") && !order.deleted && kindOf(order) == kind) {
                if (order.status == Store.TO_PAY) {
                    throw new MallServer.ApiError("订单未支付");
                }
                return server.abs("ordercode/" + order.id + ".png");
            }
        }
        throw new MallServer.ApiError("订单不存在");
    }

    /**
     * A PNG of the code, the order's number, as bars: each character's eight bits from the highest,
     * a wide bar for 1 and a thin one for 0 (drawn without fonts, which a server may lack).
     */
    private static byte[] codeImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(20 + 40 * code.length(), 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        int x = 10;
        for (char c : code.toCharArray()) {
            for (int bit = 7; bit >= 0; bit--, x += 5) {
                g.fillRect(x, 10, (c >> bit & 1) == 1 ? 3 : 1, 100);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The order holding an order line. */
    private static Store.Order holder(Store store, int lineId) throws MallServer.ApiError {
        for (Store.Order order : store.orders) {
            if (!order.deleted && line(order, lineId) != null) {
                return order;
            }
        }
        throw new MallServer.ApiError("订单不存在");
    }

    private static Store.OrderLine line(Store.Order order, int lineId) {
        for (Store.OrderLine line : order.lines) {
            if (line.id == lineId) {
                return line;
            }
        }
        return null;
    }

    /** Reviews a paid order's line once: contents, up to three photos the app put in OSS, points. */
    private static Object addComment(Store store, Params p) throws MallServer.ApiError {
        Store.User user = store.user(p.num("uid"));
        Store.Order order = holder(store, p.num("id"));
        Store.OrderLine line = line(order, p.num("id"));
        if (order.uid != user.id) {
            throw new MallServer.ApiError("订单不存在");
        }
        if (p.str("contents").trim().isEmpty()) {
            throw new MallServer.ApiError("请输入评价内容");
        }
        if (order.status == Store.TO_PAY) {
            throw new MallServer.ApiError("订单未支付，不能评价");
        }
        if (line.commented) {
            throw new MallServer.ApiError("已经评价过了");
        }
        Store.Comment comment = new Store.Comment();
        comment.id = store.nextId();
        comment.goods_id = line.goods_id;
        comment.uid = user.id;
        comment.type = p.num("type");
        comment.content = p.str("contents").trim();
        // "0" when there are none, else the names the photos were put under, joined by ", ".
        for (String name : p.str("img").split(",")) {
            if (!name.trim().isEmpty() && !"0".equals(name.trim())) {
                comment.img.add("oss/demo-comment/" + name.trim());
            }
        }
        comment.points = p.num("points");
        comment.anonymity = p.num("isanonymity") == 1;
        comment.create_time = Store.now();
        store.comments.add(comment);
        line.commented = true;
        return comment.id;
    }

    private static String url(MallServer server, String path) {
        return path == null || path.startsWith("http") ? path : server.abs(path);
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
