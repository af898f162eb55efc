/*
 * Part of the mall API stand-in (see MallServer): the takeaway food and training course endpoints: menus, specs, carts, sellers, orders.
 */
package mall;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FoodTrainApi {

    /** A part of a menu (seed sections food_menus and train_menus); an item's cate is its id. */
    static class Part {
        int id;
        String name;
    }

    /** One line of the goodsids the app sends with cartorder. */
    static class Want {
        String product_id;
        String num;
    }

    /** One seller's lines of the goodsids the app sends with addorder (its own spelling). */
    static class SellerWant {
        String seller_id;
        List<Want> chlidren;
    }

    static void register(MallServer server) {
        // Dishes and courses work alike; they differ in item kind, menu parts and the name's key.
        kind(server, "food", Store.FOOD, "food_menus", "food_name", "cart", "time,token,uid");
        kind(server, "train", Store.TRAIN, "train_menus", "train_name", "change", "time,token,uid,stime");
    }

    private static void kind(MallServer server, String path, int kind, String menus, String nameKey,
                             String change, String menuNames) {
        Store store = server.store;
        List<Part> parts = store.section(menus, Part[].class);

        // The menu by part, each row with its count in the user's cart, and the cart's totals; the
        // courses only of the day of stime (the seconds of its local midnight), the cart all of it.
        server.get(path + "/menu", menuNames, p -> {
            int uid = p.num("uid");
            int day = Instant.ofEpochSecond(p.num("stime")).atZone(ZoneId.systemDefault()).getDayOfWeek().getValue();
            List<Object> cates = new ArrayList<>();
            int allNum = 0;
            for (Part part : parts) {
                List<Object> rows = new ArrayList<>();
                int partNum = 0;
                for (Store.Item item : store.items) {
                    if (item.kind == kind && item.cate == part.id) {
                        int num = 0;
                        for (Store.Product product : item.products) {
                            num += cartNum(store, uid, kind, product.id);
                        }
                        if (item.weekdays == null || item.weekdays.contains(day)) {
                            rows.add(MallServer.map("id", item.id,
                                    "product_id", String.valueOf(item.products.get(0).id),
                                    nameKey, item.name,
                                    "ad_img", server.abs(item.img),
                                    "sell_price", money(item.sell_price),
                                    "is_more", item.products.size() > 1 ? 1 : 0,
                                    "cart_num", num));
                        }
                        partNum += num;
                    }
                }
                cates.add(MallServer.map("name", part.name, "all_cart_num", partNum, "menu", rows));
                allNum += partNum;
            }
            double allPrice = 0;
            for (Store.CartLine line : store.carts) {
                if (line.uid == uid && line.kind == kind) {
                    allPrice += store.product(line.product_id).price * line.num;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("all_num", allNum);
            // The app reads the total as a whole number.
            data.put("all_price", (int) Math.round(allPrice));
            data.put("cate_list", cates);
            return data;
        });

        // The spec dialog: one group whose values are the item's products, each with its cart count.
        server.get(path + "/space", "time,token,id,uid", p -> {
            Store.Item item = item(store, kind, p.num("id"));
            List<Object> values = new ArrayList<>();
            for (Store.Product product : item.products) {
                values.add(MallServer.map("id", String.valueOf(product.id),
                        "val", product.spec,
                        "num", cartNum(store, p.num("uid"), kind, product.id)));
            }
            List<Object> groups = new ArrayList<>();
            groups.add(group(item, values));
            return groups;
        });

        // Sets a product's count in the cart (num is the new count; 0 or isdel=1 removes the line).
        server.post(path + "/" + change, p -> {
            Store.User user = store.user(p.num("uid"));
            Store.Product product = product(store, kind, p.num("product_id"));
            int num = p.num("num");
            Store.CartLine line = cartLine(store, user.id, kind, product.id);
            if ("1".equals(p.str("isdel")) || num <= 0) {
                store.carts.remove(line);
                return 0;
            }
            if (num > product.store_nums) {
                throw new MallServer.ApiError("库存不足");
            }
            if (line == null) {
                line = new Store.CartLine();
                line.id = store.nextId();
                line.uid = user.id;
                line.kind = kind;
                line.product_id = product.id;
                store.carts.add(line);
            }
            line.num = num;
            return num;
        });

        // The whole cart, in the shape the app sends on as goodsids.
        server.get(path + "/allcart", "time,token,uid", p -> {
            Store.User user = store.user(p.num("uid"));
            List<Object> lines = new ArrayList<>();
            for (Store.CartLine line : store.carts) {
                if (line.uid == user.id && line.kind == kind) {
                    lines.add(MallServer.map("product_id", String.valueOf(line.product_id),
                            "num", String.valueOf(line.num)));
                }
            }
            return lines;
        });

        // The order to confirm: the wanted lines by seller, with the total.
        server.post(path + "/cartorder", p -> {
            store.user(p.num("uid"));
            List<Want> wants = new Gson().fromJson(p.str("goodsids"), new TypeToken<List<Want>>() { }.getType());
            if (wants == null || wants.isEmpty()) {
                throw new MallServer.ApiError("请先选择商品");
            }
            Map<Integer, Map<String, Object>> bySeller = new LinkedHashMap<>();
            double total = 0;
            for (Want want : wants) {
                Store.Product product = product(store, kind, Integer.parseInt(want.product_id));
                Store.Item item = store.itemOf(product.id);
                int num = Integer.parseInt(want.num);
                if (num > product.store_nums) {
                    throw new MallServer.ApiError(item.name + "库存不足");
                }
                Map<String, Object> seller = bySeller.get(item.seller_id);
                if (seller == null) {
                    seller = new LinkedHashMap<>();
                    seller.put("seller_id", String.valueOf(item.seller_id));
                    seller.put("seller_name", store.seller(item.seller_id).name);
                    seller.put("children", new ArrayList<>());
                    bySeller.put(item.seller_id, seller);
                }
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("id", String.valueOf(product.id));
                child.put("name", item.name);
                child.put("img", server.abs(item.img));
                child.put("sell_price", money(product.price));
                child.put("cart_num", String.valueOf(num));
                // The app shows store_nums as the line's spec.
                child.put("store_nums", product.spec);
                ((List<Object>) seller.get("children")).add(child);
                total += product.price * num;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_price", money(total));
            data.put("list", new ArrayList<>(bySeller.values()));
            return data;
        });

        // Makes one order to pay for each seller's lines, takes their stock and their cart lines;
        // answers the new orders' ids joined by ",".
        server.post(path + "/addorder", p -> {
            Store.User user = store.user(p.num("uid"));
            List<SellerWant> sellers = new Gson().fromJson(p.str("goodsids"),
                    new TypeToken<List<SellerWant>>() { }.getType());
            if (sellers == null || sellers.isEmpty()) {
                throw new MallServer.ApiError("请先选择商品");
            }
            Map<Integer, Integer> taken = new LinkedHashMap<>();
            for (SellerWant seller : sellers) {
                store.seller(Integer.parseInt(seller.seller_id));
                for (Want want : seller.chlidren) {
                    Store.Product product = product(store, kind, Integer.parseInt(want.product_id));
                    int num = taken.getOrDefault(product.id, 0) + Integer.parseInt(want.num);
                    if (num <= 0 || num > product.store_nums) {
                        throw new MallServer.ApiError(store.itemOf(product.id).name + "库存不足");
                    }
                    taken.put(product.id, num);
                }
            }
            List<String> ids = new ArrayList<>();
            for (SellerWant seller : sellers) {
                Store.Order order = store.newOrder(user, kind, Integer.parseInt(seller.seller_id));
                for (Want want : seller.chlidren) {
                    Store.Product product = store.product(Integer.parseInt(want.product_id));
                    Store.OrderLine line = store.addLine(order, product.id, Integer.parseInt(want.num));
                    order.order_amount += line.price * line.num;
                    product.store_nums -= line.num;
                    store.carts.remove(cartLine(store, user.id, kind, product.id));
                }
                ids.add(String.valueOf(order.id));
            }
            return String.join(",", ids);
        });

        // The detail page: images, price, stock, description and the spec values with their product ids.
        server.get(path + "/detail", "time,token,id,uid", p -> {
            Store.Item item = item(store, kind, p.num("id"));
            int stock = 0;
            List<Object> values = new ArrayList<>();
            for (Store.Product product : item.products) {
                values.add(MallServer.map("id", product.id, "name", product.spec, "val", product.spec));
                stock += product.store_nums;
            }
            List<String> images = new ArrayList<>();
            for (String img : item.img_list) {
                images.add(server.abs(img));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", item.id);
            data.put(nameKey, item.name);
            data.put("img", server.abs(item.img));
            data.put("img_list", images);
            data.put("sell_price", money(item.sell_price));
            data.put("market_price", money(item.market_price));
            data.put("visit", String.valueOf(stock));
            data.put("content", item.content);
            List<Object> specs = new ArrayList<>();
            specs.add(group(item, values));
            data.put("spec_array", specs);
            return data;
        });

        // Buying at once: the product of the picked spec ("[小份]"), if num of it are in stock.
        server.post(path + "/productid", p -> {
            Store.Item item = item(store, kind, p.num("id"));
            String spec = p.str("specstr").replaceAll("^\\[|\\]$", "");
            for (Store.Product product : item.products) {
                if (product.spec.equals(spec)) {
                    if (p.num("num") > product.store_nums) {
                        throw new MallServer.ApiError("库存不足");
                    }
                    return String.valueOf(product.id);
                }
            }
            throw new MallServer.ApiError("请选择规格");
        });

        // The sellers of this kind of item.
        server.get(path + "/seller", "time,token,uid", p -> {
            List<Object> list = new ArrayList<>();
            for (Store.Seller seller : store.sellers) {
                for (Store.Item item : store.items) {
                    if (item.kind == kind && item.seller_id == seller.id) {
                        list.add(MallServer.map("id", seller.id,
                                "name", seller.name,
                                "head_img", server.abs(seller.head_img),
                                "true_name", seller.true_name,
                                "phone", seller.phone,
                                "address", seller.address));
                        break;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
    }

    /** The spec group of an item: its spec names, and one value for each of its products. */
    private static Map<String, Object> group(Store.Item item, List<Object> values) {
        List<String> names = new ArrayList<>();
        for (Store.Spec spec : item.spec_array) {
            names.add(spec.name);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", String.join(",", names));
        group.put("value", values);
        return group;
    }

    private static Store.Item item(Store store, int kind, int id) throws MallServer.ApiError {
        Store.Item item = store.item(id);
        if (item.kind != kind) {
            throw new MallServer.ApiError("商品不存在");
        }
        return item;
    }

    private static Store.Product product(Store store, int kind, int productId) throws MallServer.ApiError {
        item(store, kind, store.itemOf(productId).id);
        return store.product(productId);
    }

    private static Store.CartLine cartLine(Store store, int uid, int kind, int productId) {
        for (Store.CartLine line : store.carts) {
            if (line.uid == uid && line.kind == kind && line.product_id == productId) {
                return line;
            }
        }
        return null;
    }

    private static int cartNum(Store store, int uid, int kind, int productId) {
        Store.CartLine line = cartLine(store, uid, kind, productId);
        return line == null ? 0 : line.num;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
