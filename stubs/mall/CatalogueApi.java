/*
 * Part of the mall API stand-in (see MallServer): the catalogue endpoints: home banner, menus, specials, goods feed, categories, goods lists, goods detail, add to cart, products, reviews.
 */
package mall;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CatalogueApi {

    /** A home banner or another screen's (place), type 0 carousel, 1 seckill image. */
    static class Banner {
        String place;
        int type;
        String img_url;
        String url;
    }

    static class HomeMenu {
        int id;
        String name;
        String ico;
    }

    /** A special offer strip: its image, page and goods. */
    static class Special {
        String index_img;
        String url;
        List<Integer> goods;
    }

    static class PointActivity {
        int id;
        int goods_id;
    }

    static void register(MallServer server) {
        Store store = server.store;
        List<Banner> banners = store.section("banners", Banner[].class);
        List<HomeMenu> menus = store.section("home_menus", HomeMenu[].class);
        List<Special> specials = store.section("specials", Special[].class);
        List<PointActivity> activities = store.section("point_activities", PointActivity[].class);

        server.get("index/banner", "time,token", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Banner banner : banners) {
                if ("home".equals(banner.place)) {
                    list.add(MallServer.map("type", banner.type,
                            "img_url", server.abs(banner.img_url),
                            "url", banner.url));
                }
            }
            return list;
        });

        server.get("index/menu", "time,token", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (HomeMenu menu : menus) {
                // A shortcut opens its category's goods: one whose category is gone isn't listed.
                if (store.categories.stream().anyMatch(category -> category.id == menu.id)) {
                    list.add(MallServer.map("id", menu.id, "name", menu.name, "ico", server.abs(menu.ico)));
                }
            }
            return list;
        });

        server.get("index/special", "time,token", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Special special : specials) {
                List<Map<String, Object>> children = new ArrayList<>();
                for (int id : special.goods) {
                    Store.Item item = store.item(id);
                    children.add(MallServer.map("goods_id", item.id,
                            "promotion_id", 0,
                            "img", server.abs(item.img),
                            "name", item.name,
                            "market_price", String.valueOf(item.market_price),
                            "sell_price", String.valueOf(item.sell_price),
                            "video_time", item.video_time));
                }
                list.add(MallServer.map("index_img", server.abs(special.index_img),
                        "url", server.abs(special.url),
                        "children", children));
            }
            return list;
        });

        // A special's page (its url, "special/<n>.html"): its goods, each a link
        // "specialactivity/<goods id>.html", which GoodWebActivity opens as the goods detail.
        server.files("special", params -> {
            synchronized (store) {
                for (Special special : specials) {
                    if (special.url.equals("special/" + params.str("path"))) {
                        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>专题</title></head><body><img src=\"")
                                .append(server.abs(special.index_img)).append("\" width=\"100%\">");
                        for (int id : special.goods) {
                            Store.Item item = store.item(id);
                            html.append("<p><a href=\"specialactivity/").append(item.id).append(".html\"><img src=\"").append(server.abs(item.img))
                                    .append("\" width=\"30%\">").append(item.name).append(" ¥").append(item.sell_price).append("</a></p>");
                        }
                        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        });

        // The home feed: every goods, a page at a time.
        server.get("index/goods", "time,token,num,page", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Item item : page(goods(store), params)) {
                list.add(row(server, item));
            }
            return Collections.singletonMap("list", list);
        });

        // The points activities strip: each activity's goods image and name.
        server.get("point/indexlist", "time,token", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (PointActivity activity : activities) {
                Store.Item item = store.item(activity.goods_id);
                list.add(MallServer.map("id", activity.id, "img", server.abs(item.img), "name", item.name));
            }
            return list;
        });

        // The top categories, each with its children.
        server.get("goods/category", "time,token", params -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Category top : store.categories) {
                if (top.parent_id != 0) {
                    continue;
                }
                List<Map<String, Object>> children = new ArrayList<>();
                for (Store.Category child : store.categories) {
                    if (child.parent_id == top.id) {
                        children.add(MallServer.map("id", String.valueOf(child.id),
                                "name", child.name,
                                "img", server.abs(child.img)));
                    }
                }
                // A top category without children has none (null), not an empty list.
                list.add(MallServer.map("id", top.id, "name", top.name, "children", children.isEmpty() ? null : children));
            }
            return list;
        });

        // Goods of a category (0: all, a top one: its children's) matching the title (0: any; else
        // URL-safe Base64 of the words), in one order: sorttype (default, by id), else saletype
        // (sales), else pricetype (price); 2 is high to low, 1 low to high, 0 not this order.
        server.get("goods/goodlist", "time,token,sorttype,saletype,pricetype,cate,title,num,page", params -> {
            int cate = params.num("cate");
            String title = "0".equals(params.str("title")) ? ""
                    : new String(Base64.getDecoder().decode(params.str("title").replace('-', '+').replace('_', '/')),
                    StandardCharsets.UTF_8).trim();
            List<Store.Item> found = new ArrayList<>();
            for (Store.Item item : goods(store)) {
                if ((cate == 0 || item.cate == cate || parentOf(store, item.cate) == cate)
                        && (item.name.contains(title) || item.brand_name.contains(title))) {
                    found.add(item);
                }
            }
            int type;
            Comparator<Store.Item> order;
            if (params.num("sorttype") != 0) {
                type = params.num("sorttype");
                order = Comparator.comparingInt(item -> item.id);
            } else if (params.num("saletype") != 0) {
                type = params.num("saletype");
                order = Comparator.comparingInt(item -> item.sales);
            } else {
                type = params.num("pricetype");
                order = Comparator.comparingDouble(item -> item.sell_price);
            }
            found.sort(type == 2 ? order.reversed() : order);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Item item : page(found, params)) {
                list.add(row(server, item));
            }
            return Collections.singletonMap("list", list);
        });

        server.get("goods/details", "time,token,id,uid", params -> {
            Store.Item item = store.item(params.num("id"));
            List<String> images = new ArrayList<>();
            for (String img : item.img_list) {
                images.add(server.abs(img));
            }
            int stock = 0;
            for (Store.Product product : item.products) {
                stock += product.store_nums;
            }
            List<Map<String, Object>> specs = new ArrayList<>();
            for (Store.Spec spec : item.spec_array) {
                List<Map<String, String>> values = new ArrayList<>();
                for (String value : spec.value) {
                    values.add(Collections.singletonMap("val", value));
                }
                specs.add(MallServer.map("name", spec.name, "value", values));
            }
            List<Map<String, Object>> comments = comments(store, item.id, 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", item.id);
            data.put("name", item.name);
            data.put("img", server.abs(item.img));
            data.put("img_list", images);
            data.put("sell_price", String.valueOf(item.sell_price));
            data.put("market_price", String.valueOf(item.market_price));
            data.put("visit", String.valueOf(stock));
            data.put("content", item.content);
            data.put("spec_array", specs);
            // The newest three reviews; EvaluationActivity lists them all.
            data.put("comment_list", Collections.singletonMap("list", comments.subList(0, Math.min(3, comments.size()))));
            return data;
        });

        // The product of a goods in the chosen specs, when num of it are in stock.
        server.post("goods/productid", params -> product(store, params).id);

        // Adds num of the product to the user's goods cart.
        server.post("cart/add", params -> {
            store.user(params.num("uid"));
            Store.Product product = product(store, params);
            Store.CartLine line = null;
            for (Store.CartLine cart : store.carts) {
                if (cart.uid == params.num("uid") && cart.kind == Store.GOODS && cart.product_id == product.id) {
                    line = cart;
                }
            }
            int num = params.num("num") + (line == null ? 0 : line.num);
            if (num > product.store_nums) {
                throw new MallServer.ApiError("库存不足");
            }
            if (line == null) {
                line = new Store.CartLine();
                line.id = store.nextId();
                line.uid = params.num("uid");
                line.kind = Store.GOODS;
                line.product_id = product.id;
                store.carts.add(line);
            }
            line.num = num;
            return line.id;
        });

        // A goods' reviews of a type (1 goods, 2 food, 3 training; 4 the goods reviews with photos,
        // EvaluationActivity's 有图), newest first, a page at a time.
        server.get("comment/commentlist", "time,token,goods_id,type,num,page",
                params -> page(comments(store, params.num("goods_id"), params.num("type")), params));
    }

    /** Every goods (kind 1) in the seed's order. */
    private static List<Store.Item> goods(Store store) {
        List<Store.Item> goods = new ArrayList<>();
        for (Store.Item item : store.items) {
            if (item.kind == Store.GOODS) {
                goods.add(item);
            }
        }
        return goods;
    }

    private static int parentOf(Store store, int cate) {
        for (Store.Category category : store.categories) {
            if (category.id == cate) {
                return category.parent_id;
            }
        }
        return 0;
    }

    /** Page "page" (from 1) of "num" entries. */
    private static <T> List<T> page(List<T> all, Params params) {
        int from = Math.max(0, (params.num("page") - 1) * params.num("num"));
        return all.subList(Math.min(from, all.size()), Math.min(from + params.num("num"), all.size()));
    }

    /** A goods as the lists show it. */
    static Map<String, Object> row(MallServer server, Store.Item item) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", item.id);
        row.put("name", item.name);
        row.put("brand_name", item.brand_name);
        row.put("img", server.abs(item.img));
        row.put("sell_price", String.valueOf(item.sell_price));
        row.put("video_time", item.video_time);
        return row;
    }

    /** The goods' product whose spec is specstr ("[红色,L]"), with num in stock. */
    static Store.Product product(Store store, Params params) throws MallServer.ApiError {
        String spec = params.str("specstr").replaceAll("^\\[|\\]$", "").replaceAll("\\s*,\\s*", ",");
        for (Store.Product product : store.item(params.num("id")).products) {
            if (product.spec.equals(spec)) {
                if (params.num("num") > product.store_nums) {
                    throw new MallServer.ApiError("库存不足");
                }
                return product;
            }
        }
        throw new MallServer.ApiError("请选择商品规格");
    }

    private static List<Map<String, Object>> comments(Store store, int goodsId, int type) throws MallServer.ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment comment = store.comments.get(i);
            if (comment.goods_id == goodsId && (comment.type == type
                    || type == 4 && comment.type == Store.GOODS && !comment.img.isEmpty())) {
                Store.User user = store.user(comment.uid);
                list.add(MallServer.map("head_img", comment.anonymity ? null : user.head_img,
                        "nick_name", comment.anonymity ? "匿名用户" : user.nick_name,
                        "create_time", comment.create_time,
                        "content", comment.content));
            }
        }
        return list;
    }
}
