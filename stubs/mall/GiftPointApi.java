/*
 * Part of the mall API stand-in (see MallServer): the gift, points and coupon endpoints, and the activity and rules pages.
 *
 * Gifts: a promotion (seed section "promotions") gives its goods free; the user puts them in the
 * gift cart (Store.CartLine kind GIFT) and checks out with order/addorder type 5, which makes a
 * free order of what the gift cart holds. Points: a user collects points (Store.User.points); a
 * points activity (seed section "point_activities") gives its goods for num_points points each:
 * joining it is order/addorder type 3, which takes the points and makes a free order, once per
 * user and activity. Coupons (seed section "coupons") are held by users (Store.User.coupons).
 */
package mall;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftPointApi {

    /** A promotion of the gift screen: its icons (icon1 when chosen) and its gift goods. */
    static class Promotion {
        int id;
        String name;
        String icon;
        String icon1;
        List<Integer> goods;
    }

    /** A points activity: its goods (worth award_value yuan) for num_points points a piece. */
    static class PointActivity {
        int id;
        int goods_id;
        String award_value;
        int num_points;
    }

    /** A coupon; the goods it can be used on. */
    static class Coupon {
        int id;
        String name;
        String amount;
        String start_time;
        String end_time;
        List<Integer> goods;
    }

    static final int POINTS = 3;
    /** The rows of the user's points list: can redeem (a goods), done (an order), still collecting (an activity). */
    private static final int CAN_REDEEM = 1, REDEEMED = 2, COLLECTING = 5;
    /** The coupon tabs. */
    private static final int UNUSED = 0, USED = 1, EXPIRED = 2;

    private static List<Promotion> promotions;
    private static List<PointActivity> activities;

    static void register(MallServer server) {
        Store store = server.store;
        promotions = store.section("promotions", Promotion[].class);
        activities = store.section("point_activities", PointActivity[].class);
        List<CatalogueApi.Banner> banners = store.section("banners", CatalogueApi.Banner[].class);
        List<Coupon> coupons = store.section("coupons", Coupon[].class);

        // The gift screen's banner (type 5) or the points screen's (type 1).
        server.get("activity/banner", "time,token,type", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (CatalogueApi.Banner banner : banners) {
                if (!"home".equals(banner.place) && banner.type == p.num("type")) {
                    list.add(map("img_url", server.abs(banner.img_url)));
                }
            }
            return list;
        });

        server.get("activity/salegive", "time,token,uid", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Promotion promotion : promotions) {
                list.add(map("id", promotion.id, "icon", server.abs(promotion.icon), "icon1", server.abs(promotion.icon1)));
            }
            return list;
        });

        // A promotion's gifts, num a page.
        server.get("activity/gifts", "time,token,num,page,uid,promotion_id", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : page(promotion(p.num("promotion_id")).goods, p)) {
                Store.Item item = store.item(id);
                list.add(map("goods_id", item.id, "promotion_id", p.num("promotion_id"),
                        "img", server.abs(item.img), "name", item.name));
            }
            return list;
        });

        // Adds num of a promotion's gift in the chosen specs to the gift cart.
        server.post("gift/addcart", p -> {
            Store.User user = store.user(p.num("uid"));
            if (!promotion(p.num("promotion_id")).goods.contains(p.num("id"))) {
                throw new MallServer.ApiError("该商品不是本活动的赠品");
            }
            Store.Product product = CatalogueApi.product(store, p);
            Store.CartLine line = giftLine(store, user.id, product.id);
            int num = p.num("num") + (line == null ? 0 : line.num);
            if (num > product.store_nums) {
                throw new MallServer.ApiError("库存不足");
            }
            if (line == null) {
                line = new Store.CartLine();
                line.id = store.nextId();
                line.uid = user.id;
                line.kind = Store.GIFT;
                line.product_id = product.id;
                store.carts.add(line);
            }
            line.num = num;
            return line.id;
        });

        // The gift cart by seller.
        server.get("gift/cart", "time,token,uid", p -> {
            int uid = store.user(p.num("uid")).id;
            Map<Integer, CartApi.Group> groups = new LinkedHashMap<>();
            for (Store.CartLine line : store.carts) {
                if (line.uid == uid && line.kind == Store.GIFT) {
                    Store.Item item = store.itemOf(line.product_id);
                    Store.Product product = store.product(line.product_id);
                    CartApi.CartItem child = new CartApi.CartItem();
                    child.id = product.id;
                    child.goods_id = item.id;
                    child.name = item.name;
                    child.img = server.abs(item.img);
                    child.spec_array = "[{\"value\":\"" + product.spec + "\"}]";
                    child.sell_price = String.valueOf(product.price);
                    child.cart_num = line.num + "";
                    child.store_nums = product.store_nums;
                    if (!groups.containsKey(item.seller_id)) {
                        CartApi.Group group = new CartApi.Group();
                        group.seller_id = item.seller_id + "";
                        group.seller_name = store.seller(item.seller_id).name;
                        groups.put(item.seller_id, group);
                    }
                    groups.get(item.seller_id).children.add(child);
                }
            }
            if (groups.isEmpty()) {
                // The app knows an empty cart by this msg.
                throw new MallServer.ApiError("您的购物车为空");
            }
            return new ArrayList<>(groups.values());
        });

        // Deletes a line of the gift cart.
        server.post("gift/change", p -> {
            Store.CartLine line = giftLine(store, store.user(p.num("uid")).id, p.num("product_id"));
            if (line == null) {
                throw new MallServer.ApiError("购物车中没有该商品");
            }
            store.carts.remove(line);
            return null;
        });

        // The points activities, each with the user's progress (none when logged out) and whether joined.
        server.get("point/list", "time,token,uid,num,page", p -> {
            Store.User user = p.num("uid") == 0 ? null : store.user(p.num("uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (PointActivity activity : page(activities, p)) {
                Store.Item item = store.item(activity.goods_id);
                // The goods id is the row's id; is_onsale 1 would mark an ended activity.
                list.add(map("id", item.id + "", "promotion_id", activity.id, "img", server.abs(item.img),
                        "name", item.name, "award_value", activity.award_value, "num_points", activity.num_points + "",
                        "parcent", user == null ? 0 : percent(user, activity), "is_onsale", 0,
                        "is_join", user != null && joined(store, user.id, activity.id) != null ? 1 : 0));
            }
            return list;
        });

        // The user's points toward each activity: joined ones show their order, the others can be
        // redeemed (their goods is the row's id) or are still collecting (the activity is the row's id).
        server.get("point/my", "time,token,uid,num,page", p -> {
            Store.User user = store.user(p.num("uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (PointActivity activity : page(activities, p)) {
                Store.Item item = store.item(activity.goods_id);
                Store.Order order = joined(store, user.id, activity.id);
                int type = order != null ? REDEEMED : user.points >= activity.num_points ? CAN_REDEEM : COLLECTING;
                list.add(map("id", type == COLLECTING ? activity.id : item.id, "promotion_id", activity.id,
                        "type", type, "order_id", order == null ? null : order.id + "", "img", server.abs(item.img),
                        "brand_name", item.brand_name, "name", item.name, "points", user.points + "",
                        "num_points", Math.max(0, activity.num_points - user.points) + "",
                        "parcent", percent(user, activity) + ""));
            }
            return list;
        });

        // An activity's page, and what sharing it shows.
        server.get("point/takeurl", "time,token,actid", p -> map("url", pageUrl(server, activity(p.num("actid")))));
        server.get("point/shareurl", "time,token,actid", p -> {
            PointActivity activity = activity(p.num("actid"));
            Store.Item item = store.item(activity.goods_id);
            return map("url", pageUrl(server, activity), "img", server.abs(item.img), "title", item.name);
        });
        // The page: "activity/<id>.html"; its links take the forms the app's GoodWebActivity handles.
        server.files("point", p -> {
            synchronized (store) {
                for (PointActivity activity : activities) {
                    if (p.str("path").equals("activity/" + activity.id + ".html")) {
                        return page(server, store.item(activity.goods_id), activity);
                    }
                }
                return null;
            }
        });
        // The rules that the points screen's 玩法 shows: how points are spent, and each activity's price.
        server.page("index.php/mobile/index/rule.html", p -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>规则说明</title></head><body>"
                    + "<p>集满活动所需的点数即可免费得到它的商品，点数在下单时扣除，每个活动每人限参加一次。</p><ul>");
            synchronized (store) {
                for (PointActivity activity : activities) {
                    html.append("<li>").append(store.item(activity.goods_id).name).append("（价值¥").append(activity.award_value)
                            .append("）：每件").append(activity.num_points).append("点</li>");
                }
            }
            return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        });

        // The user's coupons of a tab (0 unused, 1 used, 2 expired), num a page. A user who holds
        // none is given the seed's coupons, as a new user is.
        server.get("coupon/index", "time,token,uid,type,num,page", p -> {
            Store.User user = store.user(p.num("uid"));
            if (user.coupons.isEmpty()) {
                for (Coupon coupon : coupons) {
                    user.coupons.put(coupon.id, false);
                }
            }
            String today = LocalDate.now().toString();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Coupon coupon : coupons) {
                Boolean used = user.coupons.get(coupon.id);
                int tab = used == null ? -1 : used ? USED : coupon.end_time.compareTo(today) < 0 ? EXPIRED : UNUSED;
                if (tab == p.num("type")) {
                    found.add(map("id", coupon.id, "name", coupon.name, "amount", coupon.amount,
                            "start_time", coupon.start_time, "end_time", coupon.end_time));
                }
            }
            return page(found, p);
        });

        // The goods a coupon can be used on, num a page.
        server.get("coupon/goods", "time,token,tid,num,page", p -> {
            for (Coupon coupon : coupons) {
                if (coupon.id == p.num("tid")) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int id : page(coupon.goods, p)) {
                        list.add(CatalogueApi.row(server, store.item(id)));
                    }
                    return map("list", list);
                }
            }
            throw new MallServer.ApiError("优惠券不存在");
        });
    }

    /**
     * What order/addorder asks before it makes the orders: a gift order (type 5) takes only what
     * the gift cart holds; a points order (type 3) takes the activity's own goods, once, for the
     * points the user has.
     */
    static void check(Store store, Store.User user, int type, int actId, List<CartApi.Want> wants) throws MallServer.ApiError {
        if (type == Store.GIFT) {
            for (CartApi.Want want : wants) {
                Store.CartLine line = giftLine(store, user.id, want.product.id);
                if (line == null || line.num < want.num) {
                    throw new MallServer.ApiError(want.item.name + "不在赠品购物车中");
                }
            }
        } else if (type == POINTS) {
            int need = need(activity(actId), wants);
            if (joined(store, user.id, actId) != null) {
                throw new MallServer.ApiError("抱歉，您已参加过此活动");
            }
            if (user.points < need) {
                throw new MallServer.ApiError("积分不足，还差" + (need - user.points) + "点");
            }
        }
    }

    /**
     * After order/addorder made the orders: gift and points orders are free and wait for shipping;
     * a points order takes its points, and the answer names the activity's page.
     */
    static void ordered(MallServer server, Store.User user, int type, int actId, List<CartApi.Want> wants,
                        Collection<Store.Order> orders, Map<String, Object> data) throws MallServer.ApiError {
        if (type != Store.GIFT && type != POINTS) {
            return;
        }
        for (Store.Order order : orders) {
            order.status = Store.TO_SHIP;
            order.order_amount = 0;
            order.taxes = 0;
        }
        if (type == POINTS) {
            user.points -= need(activity(actId), wants);
            data.put("url", pageUrl(server, activity(actId)));
        }
    }

    /** The points the wants cost: the activity's points for each piece of its goods. */
    private static int need(PointActivity activity, List<CartApi.Want> wants) throws MallServer.ApiError {
        int num = 0;
        for (CartApi.Want want : wants) {
            if (want.item.id != activity.goods_id) {
                throw new MallServer.ApiError(want.item.name + "不在本活动中");
            }
            num += want.num;
        }
        return num * activity.num_points;
    }

    /** The user's order of the activity, if the user joined it. */
    private static Store.Order joined(Store store, int uid, int actId) {
        for (Store.Order order : store.orders) {
            if (order.uid == uid && order.type == POINTS && order.act_id == actId) {
                return order;
            }
        }
        return null;
    }

    private static int percent(Store.User user, PointActivity activity) {
        return Math.min(100, user.points * 100 / activity.num_points);
    }

    private static Promotion promotion(int id) throws MallServer.ApiError {
        for (Promotion promotion : promotions) {
            if (promotion.id == id) {
                return promotion;
            }
        }
        throw new MallServer.ApiError("活动不存在");
    }

    private static PointActivity activity(int id) throws MallServer.ApiError {
        for (PointActivity activity : activities) {
            if (activity.id == id) {
                return activity;
            }
        }
        throw new MallServer.ApiError("活动不存在");
    }

    private static Store.CartLine giftLine(Store store, int uid, int productId) {
        for (Store.CartLine line : store.carts) {
            if (line.uid == uid && line.kind == Store.GIFT && line.product_id == productId) {
                return line;
            }
        }
        return null;
    }

    private static String pageUrl(MallServer server, PointActivity activity) {
        return server.abs("point/activity/" + activity.id + ".html");
    }

    /** The activity's page: its goods, and links to the goods and to sharing the page. */
    private static byte[] page(MallServer server, Store.Item item, PointActivity activity) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>集点免费得</title></head><body>"
                + "<h1>" + item.name + "</h1><img src=\"" + server.abs(item.img) + "\" width=\"100%\"><p>价值¥" + activity.award_value + "，集满" + activity.num_points
                + "点免费得</p><p><a href=\"specialactivity/" + item.id + ".html\">查看商品</a></p>"
                + "<p><a href=\"points_share\">分享给好友</a></p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** Page "page" (from 1) of "num" entries. */
    private static <T> List<T> page(List<T> all, Params p) {
        int from = Math.min(Math.max(0, (p.num("page") - 1) * p.num("num")), all.size());
        return all.subList(from, Math.min(from + p.num("num"), all.size()));
    }

    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }
}
