/*
 * Part of the mall API stand-in (see MallServer): the cart, address, order confirmation and payment endpoints.
 */
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartApi {

    /** A province, city or area of the address picker (seed section "regions"). */
    static class Region {
        String area_id;
        String area_name;
        String parent_id;
    }

    /** A way to pay (seed section "pay_methods"): 17 Alipay, 18 WeChat. */
    static class PayMethod {
        int id;
        String name;
        String logo;
    }

    static final int ALIPAY = 17, WECHAT = 18;

    /** A seller's lines, as the carts and the order confirmation show them. */
    static class Group {
        String seller_id;
        String seller_name;
        List<Object> children = new ArrayList<>();
    }

    /** A cart line as the cart tab reads it (bean Shopping). */
    static class CartItem {
        int id;
        int goods_id;
        String name;
        String img;
        /** A JSON array string: one entry whose value is the product's spec. */
        String spec_array;
        String sell_price;
        String cart_num;
        int store_nums;
    }

    /** A line of the order confirmation (bean CartOrder). */
    static class SureItem {
        String id;
        String name;
        String img;
        String sell_price;
        String cart_num;
        List<Map<String, String>> spec_array;
    }

    /** A product the app asks to order, with its number. */
    static class Want {
        Store.Item item;
        Store.Product product;
        int num;
    }

    private static List<Region> regions;
    private static List<PayMethod> methods;

    static void register(MallServer server) {
        Store store = server.store;
        regions = store.section("regions", Region[].class);
        methods = store.section("pay_methods", PayMethod[].class);

        // The goods cart's on-shelf lines (linetype 1) or off-shelf ones (2); the food and training carts.
        server.get("cart/index", "time,token,uid,type,linetype",
                p -> cart(server, p.num("uid"), Store.GOODS, p.num("linetype") == 2));
        server.get("cart/foodlist", "time,token,uid", p -> cart(server, p.num("uid"), Store.FOOD, false));
        server.get("cart/trainlist", "time,token,uid", p -> cart(server, p.num("uid"), Store.TRAIN, false));
        server.post("cart/change", p -> change(store, p, Store.GOODS));
        server.post("cart/foodchange", p -> change(store, p, Store.FOOD));
        server.post("cart/trainchange", p -> change(store, p, Store.TRAIN));

        server.post("order/sure", p -> sure(server, p));
        server.post("order/addorder", p -> addOrder(server, p));

        server.get("address/index", "time,token,uid", p -> {
            store.user(p.num("uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Address address : store.addresses) {
                if (address.uid == p.num("uid")) {
                    list.add(MallServer.map("id", address.id,
                            "accept_name", address.accept_name,
                            "mobile", address.mobile,
                            "province_name", regionName(address.province),
                            "city_name", regionName(address.city),
                            "area_name", regionName(address.area),
                            "address", address.address,
                            "default", address.isDefault ? 1 : 0));
                }
            }
            return list;
        });
        server.post("address/insert", p -> {
            Store.Address address = new Store.Address();
            address.uid = store.user(p.num("uid")).id;
            fill(store, address, p);
            address.id = store.nextId();
            store.addresses.add(address);
            return null;
        });
        server.post("address/update", p -> {
            fill(store, address(store, store.user(p.num("uid")).id, p.num("id")), p);
            return null;
        });
        server.post("address/delete", p -> {
            store.addresses.remove(address(store, store.user(p.num("uid")).id, p.num("id")));
            return null;
        });
        server.get("address/province", "time,token", p -> regions("0"));
        server.get("address/city", "time,token,parentid", p -> regions(p.str("parentid")));
        server.get("address/area", "time,token,parentid", p -> regions(p.str("parentid")));

        server.get("pay/paylist", "time,token", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (PayMethod method : methods) {
                list.add(MallServer.map("id", method.id, "name", method.name, "logo", server.abs(method.logo)));
            }
            return list;
        });
        // The total of the orders to pay; the training one also answers the pay request (with payid).
        server.post("pay/goodorderpay", p -> total(store, p));
        server.post("pay/foodorderpay", p -> total(store, p));
        server.post("pay/trainpay", p -> p.containsKey("payid") ? pay(store, p) : total(store, p));
        server.post("order/orderpay", p -> pay(store, p));
    }

    private static List<Group> cart(MallServer server, int uid, int kind, boolean offShelf) throws MallServer.ApiError {
        Store store = server.store;
        store.user(uid);
        Map<Integer, Group> groups = new LinkedHashMap<>();
        for (Store.CartLine line : store.carts) {
            Store.Item item = line.uid == uid && line.kind == kind ? store.itemOf(line.product_id) : null;
            if (item != null && item.off_shelf == offShelf) {
                Store.Product product = store.product(line.product_id);
                CartItem child = new CartItem();
                child.id = product.id;
                child.goods_id = item.id;
                child.name = item.name;
                child.img = server.abs(item.img);
                child.spec_array = "[{\"value\":\"" + product.spec + "\"}]";
                child.sell_price = money(product.price);
                child.cart_num = line.num + "";
                // The off-shelf list reads store_nums as the line's number (none is in stock).
                child.store_nums = offShelf ? line.num : product.store_nums;
                group(store, groups, item.seller_id).children.add(child);
            }
        }
        if (groups.isEmpty()) {
            // The app knows an empty cart by this msg.
            throw new MallServer.ApiError("您的购物车为空");
        }
        return new ArrayList<>(groups.values());
    }

    /** Sets a cart line's number, or deletes it (isdel 1). */
    private static Object change(Store store, Params p, int kind) throws MallServer.ApiError {
        int uid = store.user(p.num("uid")).id;
        for (Store.CartLine line : store.carts) {
            if (line.uid == uid && line.kind == kind && line.product_id == p.num("product_id")) {
                if (p.num("isdel") == 1) {
                    store.carts.remove(line);
                } else if (p.num("num") < 1) {
                    throw new MallServer.ApiError("数量不能少于1");
                } else if (p.num("num") > store.product(line.product_id).store_nums) {
                    throw new MallServer.ApiError("库存不足");
                } else {
                    line.num = p.num("num");
                }
                return null;
            }
        }
        throw new MallServer.ApiError("购物车中没有该商品");
    }

    /** The confirmation of an order: its lines by seller, the default address, real-name need, tax and total. */
    private static Object sure(MallServer server, Params p) throws MallServer.ApiError {
        Store store = server.store;
        Store.User user = store.user(p.num("uid"));
        List<Want> wants = wants(store, p.str("goodsids"));
        Map<Integer, Group> groups = new LinkedHashMap<>();
        for (Want want : wants) {
            SureItem child = new SureItem();
            child.id = want.product.id + "";
            child.name = want.item.name;
            child.img = server.abs(want.item.img);
            child.sell_price = money(want.product.price);
            child.cart_num = want.num + "";
            child.spec_array = Collections.singletonList(Collections.singletonMap("value", want.product.spec));
            group(store, groups, want.item.seller_id).children.add(child);
        }
        Store.Address address = null;
        for (Store.Address each : store.addresses) {
            if (each.uid == user.id && each.isDefault) {
                address = each;
            }
        }
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("id", address == null ? 0 : address.id);
        shown.put("accept_name", address == null ? "" : address.accept_name);
        shown.put("mobile", address == null ? "" : address.mobile);
        shown.put("address", address == null ? "" : fullAddress(address));
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("realname", user.realname);
        bind.put("idcard", user.idcard);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_default_address", address == null ? 0 : 1);
        data.put("is_bind", empty(user.realname) ? 0 : 1);
        data.put("is_lowtax", tax(wants) > 0 ? 1 : 0);
        // Gift and points orders are made free (GiftPointApi.ordered).
        boolean free = p.num("type") == Store.GIFT || p.num("type") == GiftPointApi.POINTS;
        data.put("tax_price", money(free ? 0 : tax(wants)));
        data.put("real_freight", money(0));
        data.put("total_price", free ? 0 : round(goods(wants) + tax(wants)));
        data.put("default_address", shown);
        data.put("bind_info", bind);
        data.put("list", new ArrayList<>(groups.values()));
        return data;
    }

    /**
     * Makes one order (status TO_PAY) per seller of the products given, for the address given; takes
     * the products from stock and out of the cart they came from. Goods come with type 0 (the cart)
     * or 1, gifts 5, the points kinds 2 and 3 with their activity (GiftPointApi has the gift and
     * points rules).
     */
    private static Object addOrder(MallServer server, Params p) throws MallServer.ApiError {
        Store store = server.store;
        Store.User user = store.user(p.num("uid"));
        int type = p.num("type") == 0 ? Store.GOODS : p.num("type");
        Store.Address address = address(store, user.id, p.num("addressid"));
        List<Want> wants = wants(store, p.str("goodsids"));
        if (tax(wants) > 0 && empty(user.realname)) {
            throw new MallServer.ApiError("请先实名认证");
        }
        for (Want want : wants) {
            if (want.item.off_shelf) {
                throw new MallServer.ApiError(want.item.name + "已下架");
            }
            if (want.num > want.product.store_nums) {
                throw new MallServer.ApiError(want.item.name + "库存不足");
            }
        }
        GiftPointApi.check(store, user, type, p.num("activityid"), wants);
        Map<Integer, Store.Order> orders = new LinkedHashMap<>();
        for (Want want : wants) {
            Store.Order order = orders.get(want.item.seller_id);
            if (order == null) {
                order = store.newOrder(user, type, want.item.seller_id);
                order.accept_name = address.accept_name;
                order.mobile = address.mobile;
                order.address = fullAddress(address);
                order.act_id = p.num("activityid");
                orders.put(order.seller_id, order);
            }
            store.addLine(order, want.product.id, want.num);
            order.taxes = round(order.taxes + want.product.price * want.num * want.item.tax_rate);
            order.order_amount = round(order.order_amount + want.product.price * want.num * (1 + want.item.tax_rate));
            want.product.store_nums -= want.num;
            // A points order takes nothing out of a cart.
            int kind = type == Store.GIFT ? Store.GIFT : type == GiftPointApi.POINTS ? -1 : want.item.kind;
            store.carts.removeIf(c -> c.uid == user.id && c.kind == kind && c.product_id == want.product.id);
        }
        List<String> ids = new ArrayList<>();
        for (Store.Order order : orders.values()) {
            ids.add(order.id + "");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("act_id", p.num("activityid"));
        data.put("order_ids", String.join(",", ids));
        GiftPointApi.ordered(server, user, type, p.num("activityid"), wants, orders.values(), data);
        return data;
    }

    /** The user's orders of "orderids" (ids joined by ","), all still to pay. */
    private static List<Store.Order> unpaid(Store store, Params p) throws MallServer.ApiError {
        int uid = store.user(p.num("uid")).id;
        List<Store.Order> orders = new ArrayList<>();
        for (String id : p.str("orderids").split(",")) {
            Store.Order order = store.order(uid, id.matches("\\d+") ? Integer.parseInt(id) : 0);
            if (order.status != Store.TO_PAY) {
                throw new MallServer.ApiError("订单已支付");
            }
            orders.add(order);
        }
        return orders;
    }

    private static Object total(Store store, Params p) throws MallServer.ApiError {
        double total = 0;
        for (Store.Order order : unpaid(store, p)) {
            total += order.order_amount;
        }
        return Collections.singletonMap("total_price", round(total));
    }

    /** What the pay method is given: Alipay's order string, or the fields of WeChat's PayReq. */
    private static Object pay(Store store, Params p) throws Exception {
        double total = 0;
        List<String> numbers = new ArrayList<>();
        for (Store.Order order : unpaid(store, p)) {
            total += order.order_amount;
            numbers.add(order.order_no);
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (p.num("payid") == ALIPAY) {
            String biz = "{\"out_trade_no\":\"" + String.join("_", numbers) + "\",\"total_amount\":\"" + money(total)
                    + "\",\"subject\":\"订单支付\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string is built and signed here: app_id is "mall", and sign_type MD5 with
            // a sign that is the MD5 of the string itself. Alipay's alipay.trade.app.pay order
            // strings are signed instead with the merchant's RSA or RSA2 private key.
            String order = "app_id=mall&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp="
                    + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0";
            return order + "&sign=" + MallServer.md5(order);
        }
        if (p.num("payid") == WECHAT) {
            Map<String, String> req = new LinkedHashMap<>();
            req.put("partnerid", "mall");
            // The prepayid is made locally from an MD5 of the order numbers and the total. WeChat
            // Pay issues prepay ids only through its unified order call.
            req.put("prepayid", "wx" + MallServer.md5(String.join("_", numbers) + money(total)).substring(0, 24));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", MallServer.md5(time + numbers).substring(0, 16));
            req.put("timestamp", time);
            // The sign is the upper-cased MD5 of the map's toString. WeChat Pay signs PayReq over
            // its parameters sorted as key=value pairs joined by "&", with the merchant's API key
            // appended.
            req.put("sign", MallServer.md5(req.toString()).toUpperCase());
            return req;
        }
        throw new MallServer.ApiError("请选择支付方式");
    }

    /**
     * The products of "goodsids": a list of {product_id, num}, or of sellers, each with its list under
     * "chlidren" (as the app spells it).
     */
    private static List<Want> wants(Store store, String goodsids) throws MallServer.ApiError {
        List<Want> wants = new ArrayList<>();
        JsonElement json;
        try {
            json = JsonParser.parseString(goodsids);
        } catch (RuntimeException e) {
            json = null;
        }
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                JsonArray lines = new JsonArray();
                if (entry.has("chlidren")) {
                    lines = entry.getAsJsonArray("chlidren");
                } else {
                    lines.add(entry);
                }
                for (JsonElement line : lines) {
                    Want want = new Want();
                    int id = line.getAsJsonObject().get("product_id").getAsInt();
                    want.item = store.itemOf(id);
                    want.product = store.product(id);
                    want.num = line.getAsJsonObject().get("num").getAsInt();
                    if (want.num < 1) {
                        throw new MallServer.ApiError("数量不能少于1");
                    }
                    wants.add(want);
                }
            }
        }
        if (wants.isEmpty()) {
            throw new MallServer.ApiError("请选择商品");
        }
        return wants;
    }

    private static double goods(List<Want> wants) {
        double total = 0;
        for (Want want : wants) {
            total += want.product.price * want.num;
        }
        return total;
    }

    private static double tax(List<Want> wants) {
        double tax = 0;
        for (Want want : wants) {
            tax += want.product.price * want.num * want.item.tax_rate;
        }
        return round(tax);
    }

    private static Group group(Store store, Map<Integer, Group> groups, int sellerId) throws MallServer.ApiError {
        if (!groups.containsKey(sellerId)) {
            Group group = new Group();
            group.seller_id = sellerId + "";
            group.seller_name = store.seller(sellerId).name;
            groups.put(sellerId, group);
        }
        return groups.get(sellerId);
    }

    private static Store.Address address(Store store, int uid, int id) throws MallServer.ApiError {
        for (Store.Address address : store.addresses) {
            if (address.id == id && address.uid == uid) {
                return address;
            }
        }
        throw new MallServer.ApiError("请选择收货地址");
    }

    /** Sets an address from the form; a default one makes the user's others not default. */
    private static void fill(Store store, Store.Address address, Params p) throws MallServer.ApiError {
        if (empty(p.str("acceptname"))) {
            throw new MallServer.ApiError("请输入收货人姓名");
        }
        if (!p.str("mobile").matches("1\\d{10}")) {
            throw new MallServer.ApiError("请输入正确联系电话");
        }
        if (empty(p.str("address"))) {
            throw new MallServer.ApiError("请输入详细地址信息");
        }
        if (!isIn(p.str("province"), "0") || !isIn(p.str("city"), p.str("province")) || !isIn(p.str("area"), p.str("city"))) {
            throw new MallServer.ApiError("请选择所在地区");
        }
        address.accept_name = p.str("acceptname").trim();
        address.mobile = p.str("mobile");
        address.province = p.num("province");
        address.city = p.num("city");
        address.area = p.num("area");
        address.address = p.str("address").trim();
        address.isDefault = p.num("default") == 1;
        if (address.isDefault) {
            for (Store.Address other : store.addresses) {
                if (other.uid == address.uid && other != address) {
                    other.isDefault = false;
                }
            }
        }
    }

    private static List<Map<String, String>> regions(String parent) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Region region : regions) {
            if (region.parent_id.equals(parent)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("area_id", region.area_id);
                row.put("area_name", region.area_name);
                list.add(row);
            }
        }
        return list;
    }

    private static boolean isIn(String id, String parent) {
        for (Region region : regions) {
            if (region.area_id.equals(id) && region.parent_id.equals(parent)) {
                return true;
            }
        }
        return false;
    }

    private static String regionName(int id) {
        for (Region region : regions) {
            if (region.area_id.equals(id + "")) {
                return region.area_name;
            }
        }
        return "";
    }

    private static String fullAddress(Store.Address address) {
        return regionName(address.province) + regionName(address.city) + regionName(address.area) + address.address;
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static String money(double money) {
        return String.valueOf(round(money));
    }
}
