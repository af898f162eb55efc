/*
 * Part of the mall API stand-in (see MallServer): everything the mall knows, kept in memory. The
 * catalogue comes from seed.json; users, addresses, carts, orders, comments and after-sale
 * requests are made by the endpoints. The endpoint groups share these records; a group's own seed
 * section (banners, coupons, regions...) is read with section().
 */
package mall;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** A goods category; the top ones have parent 0. */
    public static class Category {
        public int id;
        public int parent_id;
        public String name;
        public String img;
    }

    /** A shop selling goods, dishes or courses. */
    public static class Seller {
        public int id;
        public String name;
        public String head_img;
        public String true_name;
        public String phone;
        public String address;
    }

    /** One spec of an item, e.g. 颜色 with its values. */
    public static class Spec {
        public String name;
        public List<String> value;
    }

    /** What is bought: an item in one value of each spec ("红色,L"), with its price and stock. */
    public static class Product {
        public int id;
        public String spec;
        public double price;
        public int store_nums;
    }

    public static final int GOODS = 1, FOOD = 2, TRAIN = 3;

    /** A goods (kind 1), a dish (2) or a course (3). cate: a child category, or a menu's part. */
    public static class Item {
        public int id;
        public int kind;
        public int cate;
        public int seller_id;
        public String name;
        public String brand_name;
        public String img;
        public List<String> img_list;
        public double sell_price;
        public double market_price;
        public int sales;
        public String content;
        public String video_time;
        public String date;
        public List<Spec> spec_array;
        public List<Product> products;
        /** Taken off the shelf: its cart lines show in the off-shelf list and can't be ordered. */
        public boolean off_shelf;
        /** Cross-border goods: the tax on its price; ordering it needs real-name verification. */
        public double tax_rate;
        /** A course's days of the week, 1 (Monday) to 7 (Sunday); null for the other items. */
        public List<Integer> weekdays;
    }

    public static class User {
        public int id;
        public String mobile;
        public String nick_name;
        public String head_img;
        public int sex;
        public String birthday;
        public String realname;
        public String idcard;
        public int points;
        /** The sign-in platforms' user ids, by platform ("qq", "wechat"). */
        public Map<String, String> third = new HashMap<>();
        /** The coupons the user holds, by coupon id: true once used. */
        public Map<Integer, Boolean> coupons = new HashMap<>();
    }

    public static class Address {
        public int id;
        public int uid;
        public String accept_name;
        public String mobile;
        public int province, city, area;
        public String address;
        public boolean isDefault;
    }

    /** A line of a cart: kind is the item's kind, or GIFT for the gift cart. */
    public static class CartLine {
        public int id;
        public int uid;
        public int kind;
        public int product_id;
        public int num;
    }

    public static final int GIFT = 5;

    /** An order line: what was bought, as it was then. */
    public static class OrderLine {
        public int id;
        public int goods_id;
        public int product_id;
        public String name;
        public String img;
        public String spec;
        public double price;
        public int num;
        public int is_send;
        public int refund_id;
        public boolean commented;
    }

    /** Order statuses as the app shows them. */
    public static final int TO_PAY = 1, TO_SHIP = 2, DONE = 5, SHIPPED = 8;

    /** An order of one seller's lines; type is the kind of what it sells (or a points/gift kind). */
    public static class Order {
        public int id;
        public String order_no;
        public int uid;
        public int type;
        public int status;
        public int seller_id;
        public List<OrderLine> lines = new ArrayList<>();
        public String accept_name, mobile, address;
        public double real_freight;
        public double taxes;
        public double order_amount;
        public String create_time;
        public int pay_type;
        public String pay_time;
        public String express_com, express_no;
        /** When the seller shipped it, and when the buyer confirmed receipt. */
        public String send_time, finish_time;
        public int act_id;
        public boolean deleted;
    }

    public static class Comment {
        public int id;
        public int goods_id;
        public int uid;
        public int type;
        public String content;
        public List<String> img = new ArrayList<>();
        public int points;
        public boolean anonymity;
        public String create_time;
    }

    /** An after-sale request on an order line. */
    public static class Refund {
        public int id;
        public int uid;
        public int order_id;
        public int line_id;
        public int type;
        public String goods_type;
        public String reason;
        public String content;
        public List<String> img = new ArrayList<>();
        public int status;
        public int freight_id;
        public String express_no;
        public String dispose_idea;
    }

    /** A user's feedback, with the URLs of its photos. */
    public static class Feedback {
        public int id;
        public int uid;
        public String contents;
        public String mobile;
        public List<String> img = new ArrayList<>();
        public String create_time;
    }

    public List<Category> categories;
    public List<Seller> sellers;
    public List<Item> items;
    public final List<User> users = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<CartLine> carts = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Refund> refunds = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    private final JsonObject seed;
    private int lastId = 1000;

    private Store(JsonObject seed) {
        this.seed = seed;
        categories = section("categories", Category[].class);
        sellers = section("sellers", Seller[].class);
        items = section("items", Item[].class);
    }

    static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(in, JsonObject.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A section of seed.json as a list the caller may change. */
    public <T> List<T> section(String name, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(seed.get(name), type)));
    }

    /** A new id, unique across all records made here. */
    public int nextId() {
        return ++lastId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Item item(int id) throws MallServer.ApiError {
        for (Item item : items) {
            if (item.id == id) {
                return item;
            }
        }
        throw new MallServer.ApiError("商品不存在");
    }

    /** The item that sells a product, and the product itself by product(). */
    public Item itemOf(int productId) throws MallServer.ApiError {
        for (Item item : items) {
            for (Product product : item.products) {
                if (product.id == productId) {
                    return item;
                }
            }
        }
        throw new MallServer.ApiError("商品不存在");
    }

    public Product product(int productId) throws MallServer.ApiError {
        for (Product product : itemOf(productId).products) {
            if (product.id == productId) {
                return product;
            }
        }
        throw new MallServer.ApiError("商品不存在");
    }

    public Seller seller(int id) throws MallServer.ApiError {
        for (Seller seller : sellers) {
            if (seller.id == id) {
                return seller;
            }
        }
        throw new MallServer.ApiError("商家不存在");
    }

    /** The user of a request's uid; an unknown one is asked to log in. */
    public User user(int uid) throws MallServer.ApiError {
        for (User user : users) {
            if (user.id == uid) {
                return user;
            }
        }
        throw new MallServer.ApiError(403, "请先登录");
    }

    /** A new order of the user to one seller, waiting to be paid, sent to the user's name and phone. */
    public Order newOrder(User user, int type, int sellerId) {
        Order order = new Order();
        order.id = nextId();
        order.order_no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.uid = user.id;
        order.type = type;
        order.status = TO_PAY;
        order.seller_id = sellerId;
        order.accept_name = user.nick_name;
        order.mobile = user.mobile;
        order.create_time = now();
        orders.add(order);
        return order;
    }

    /** Adds num of the product to the order, as it is sold now; the amount is the caller's. */
    public OrderLine addLine(Order order, int productId, int num) throws MallServer.ApiError {
        Item item = itemOf(productId);
        Product product = product(productId);
        OrderLine line = new OrderLine();
        line.id = nextId();
        line.goods_id = item.id;
        line.product_id = product.id;
        line.name = item.name;
        line.img = item.img;
        line.spec = product.spec;
        line.price = product.price;
        line.num = num;
        order.lines.add(line);
        return line;
    }

    public Order order(int uid, int id) throws MallServer.ApiError {
        for (Order order : orders) {
            if (order.id == id && order.uid == uid && !order.deleted) {
                return order;
            }
        }
        throw new MallServer.ApiError("订单不存在");
    }
}
