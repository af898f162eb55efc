/*
 * Gathers the mall API's paths as constants, each relative to URL_DOMAIN and ending in a slash.
 * The constants are grouped by the server module after index.php/mobile/: login, user, index,
 * goods, cart, order, address, pay, food, train, activity, gift, point, coupon and refund. The
 * paths carry no leading slash, and the default domain ends in one. URL_DOMAIN is the only
 * non-final field, so a change to it affects every URL built from it afterwards.
 */
package com.zm.wtb.utils;

/**
 * The mall API: every path lies under URL_DOMAIN (Config.getUrl joins them); GET parameters follow
 * a path as values joined by "/".
 */
public class ApiUtils {

    /**
     * The API's domain: the setting "mall.domain" where one is given (runs and tests point it at
     * this machine), else the mall's own. The URL_USER_UKEY answer replaces it at start.
     */
    public static String URL_DOMAIN = System.getProperty("mall.domain", "https://api.mall.example/");

    /**
     * Login paths; URL_LOGIN_PHONE and URL_THIRD_LOGIN both answer with User.
     */
    public static final String URL__HOME_CODE = "index.php/mobile/login/code/";
    public static final String URL_LOGIN_PHONE = "index.php/mobile/login/phone/";
    public static final String URL_THIRD_LOGIN = "index.php/mobile/login/third/";
    public static final String URL_USER_MOBILE = "index.php/mobile/user/mobile/";
    /**
     * URL_PERSON answers with UserInfo and URL_USER_INFO with the fuller UserBean, so don't swap
     * them.
     */
    public static final String URL_PERSON = "index.php/mobile/user/person/";
    public static final String URL_USER_INFO = "index.php/mobile/user/info/";
    public static final String URL_USER_UPDATE = "index.php/mobile/user/update/";
    public static final String URL_USER_HEADIMG = "index.php/mobile/user/headimg/";
    public static final String URL_IDCARD = "index.php/mobile/user/idcard/";
    public static final String URL_UPDATEIDCARD = "index.php/mobile/user/updateidcard/";
    public static final String URL_USER_ADDCOUPLE = "index.php/mobile/user/addcouple/";
    public static final String URL_USER_UKEY = "index.php/mobile/index/ukey/";
    public static final String URL_HOME_BANNER = "index.php/mobile/index/banner/";
    public static final String URL_HOME_MENU = "index.php/mobile/index/menu/";
    public static final String URL_HOME_SPECIAL = "index.php/mobile/index/special/";
    public static final String URL_HOME_GOODS = "index.php/mobile/index/goods/";
    public static final String URL_POINT_INDEXLIST = "index.php/mobile/point/indexlist/";
    public static final String URL_CARD = "index.php/mobile/goods/category/";
    public static final String URL_COMMDITY_GOODLIST = "index.php/mobile/goods/goodlist/";
    public static final String URL_COMMDITY_DETAILS = "index.php/mobile/goods/details/";
    public static final String URL_ADDCART = "index.php/mobile/cart/add/";
    /**
     * The goods productid path; food and train have their own under food/ and train/.
     */
    public static final String URL_PRODUCTID = "index.php/mobile/goods/productid/";
    public static final String URL_COMMENT_COMMENTLIST = "index.php/mobile/comment/commentlist/";
    /**
     * Each cart kind has its own list and change path in the cart/ module: goods (index, change),
     * food (foodlist, foodchange) and train (trainlist, trainchange). The three lists answer with
     * Shopping.
     */
    public static final String URL_SHOPPING = "index.php/mobile/cart/index/";
    public static final String URL_SHOPPING_CHANGE = "index.php/mobile/cart/change/";
    public static final String URL_SHOPPING_FOODCHANGE = "index.php/mobile/cart/foodchange/";
    /**
     * cart/trainchange is a different path from URL_TRAIN_CHANGE, which lies under train/change;
     * the names share words but point at different modules.
     */
    public static final String URL_SHOPPING_TRAINCHANGE = "index.php/mobile/cart/trainchange/";
    public static final String URL_FOODCARTlIST = "index.php/mobile/cart/foodlist/";
    public static final String URL_TRAIN_CARTLIST = "index.php/mobile/cart/trainlist/";
    public static final String URL_ORDER_SURE = "index.php/mobile/order/sure/";
    public static final String URL_ORDER_ADDORDER = "index.php/mobile/order/addorder/";
    public static final String URL_ADDRESSLIST = "index.php/mobile/address/index/";
    public static final String URL_ADDRESS_INSERT = "index.php/mobile/address/insert/";
    public static final String URL_ADDRESSUPDATE = "index.php/mobile/address/update/";
    public static final String URL_ADDRESS_DELETE = "index.php/mobile/address/delete/";
    /**
     * The province, city and area lookups all answer with ProvinceBean.
     */
    public static final String URL_ADDRESS_PROVINCE = "index.php/mobile/address/province/";
    public static final String URL_ADDRESS_CITY = "index.php/mobile/address/city/";
    public static final String URL_ADDRESS_AREA = "index.php/mobile/address/area/";
    /**
     * Payment paths: paylist answers with PayList, and the goods, food and train pay paths with
     * PayBean. URL_TRAIN_PAY also appears on WeChatBean, per the notes on those classes.
     */
    public static final String URL_PAY_LIST = "index.php/mobile/pay/paylist/";
    public static final String URL_GOOD_ORDERPAY = "index.php/mobile/pay/goodorderpay/";
    public static final String URL_FOOD_ORDERPAY = "index.php/mobile/pay/foodorderpay/";
    public static final String URL_TRAIN_PAY = "index.php/mobile/pay/trainpay/";
    /**
     * Lies in order/, not pay/, and answers with WeChatBean.
     */
    public static final String URL_ORDER_ORDERPAY = "index.php/mobile/order/orderpay/";
    public static final String URL_ORDERLIST = "index.php/mobile/order/orderlist/";
    /**
     * The goods, food and train order details all answer with OrderDetail, though they lie in
     * order/, food/ and train/.
     */
    public static final String URL_ORDER_DETAIL = "index.php/mobile/order/detail/";
    public static final String URL_ORDERHANDLE = "index.php/mobile/order/handle/";
    public static final String URL_LOGISTICAL_EXP = "index.php/mobile/order/express/";
    public static final String URL_FOOD_ORDERLIST = "index.php/mobile/food/orderlist/";
    /**
     * food/orderdetail, not food/detail; URL_FOODDETAIL below differs from this name only by an
     * underscore.
     */
    public static final String URL_FOOD_DETAIL = "index.php/mobile/food/orderdetail/";
    public static final String URL_FOOD_HANDLE = "index.php/mobile/food/handle/";
    public static final String URL_FOOD_ORDERCODE = "index.php/mobile/food/ordercode/";
    public static final String URL_TRAIN_ORDERLIST = "index.php/mobile/train/orderlist/";
    public static final String URL_TRAIN_ORDERDETAIL = "index.php/mobile/train/orderdetail/";
    public static final String URL_TRAIN_HANDLE = "index.php/mobile/train/handle/";
    public static final String URL_TRAIN_ORDERCODE = "index.php/mobile/train/ordercode/";
    public static final String URL_COMMENT_PAGE = "index.php/mobile/comment/page/";
    public static final String URL_COMMENT_ADDPAGE = "index.php/mobile/comment/addpage/";
    /**
     * Food and train paths mirror each other in menu, space, allcart, cartorder, addorder, detail,
     * productid and seller; food has cart where train has change. The space and seller paths
     * answer with SpaceBean and SellerBean for both.
     */
    public static final String URL_MENU = "index.php/mobile/food/menu/";
    public static final String URL_FOODSPACE = "index.php/mobile/food/space/";
    public static final String URL_FOODCART = "index.php/mobile/food/cart/";
    public static final String URL_FOOD_ALLCART = "index.php/mobile/food/allcart/";
    public static final String URL_FOODCARTORDER = "index.php/mobile/food/cartorder/";
    public static final String URL_FOOD_ADDORDER = "index.php/mobile/food/addorder/";
    public static final String URL_FOODDETAIL = "index.php/mobile/food/detail/";
    public static final String URL_FOOD_PRODUCTID = "index.php/mobile/food/productid/";
    public static final String URL_SELLER = "index.php/mobile/food/seller/";
    public static final String URL_TRAIN_MENU = "index.php/mobile/train/menu/";
    public static final String URL_TRAIN_SPACE = "index.php/mobile/train/space/";
    public static final String URL_TRAIN_CHANGE = "index.php/mobile/train/change/";
    public static final String URL_TRAIN_ALLCART = "index.php/mobile/train/allcart/";
    public static final String URL_TRAIN_CARTORDER = "index.php/mobile/train/cartorder/";
    public static final String URL_TRAIN_ADDORDER = "index.php/mobile/train/addorder/";
    public static final String URL_TRAIN_DETAIL = "index.php/mobile/train/detail/";
    public static final String URL_TRAIN_PRODUCTID = "index.php/mobile/train/productid/";
    public static final String URL_TRAIN_SELLER = "index.php/mobile/train/seller/";
    /**
     * Activity paths: salegive answers with SaleGiveGift and gifts with SaleGift; the class names
     * are close, so match by path.
     */
    public static final String URL_ACTIV_BANNER = "index.php/mobile/activity/banner/";
    public static final String URL_HOME_SALEGIVE = "index.php/mobile/activity/salegive/";
    public static final String URL_SALE_GIVE = "index.php/mobile/activity/gifts/";
    /**
     * Gift cart paths; URL_SHOP_GIFT answers with the same Shopping shape as the other carts.
     */
    public static final String URL_SHOP_GIFTADDCART = "index.php/mobile/gift/addcart/";
    public static final String URL_SHOP_GIFT = "index.php/mobile/gift/cart/";
    public static final String URL_SHOP_GIFTCHANGE = "index.php/mobile/gift/change/";
    /**
     * Point paths: list answers with PointListBean, my with PointTake and takeurl with PointUrl.
     */
    public static final String URL_POINT_LIST = "index.php/mobile/point/list/";
    public static final String URL_POINT_MY = "index.php/mobile/point/my/";
    public static final String URL_POINT_TAKE_URL = "index.php/mobile/point/takeurl/";
    public static final String URL_POINT_SHAREURL = "index.php/mobile/point/shareurl/";
    public static final String URL_COUPON = "index.php/mobile/coupon/index/";
    public static final String URL_TICKET_GOODS = "index.php/mobile/coupon/goods/";
    /**
     * Refund paths: index answers with Refund, page with RetreatBeanPage, address with ReturnDe
     * and freight with ReturnCom.
     */
    public static final String URL_RETURN_LIST = "index.php/mobile/refund/index/";
    public static final String URL_USER_RETURNPAGR = "index.php/mobile/refund/page/";
    public static final String URL_USER_RETURN = "index.php/mobile/refund/apply/";
    public static final String URL_BACK_ADDRESS = "index.php/mobile/refund/address/";
    public static final String URL_BACK_CHANGE = "index.php/mobile/refund/change/";
    public static final String URL_BACK_ERTURN = "index.php/mobile/refund/cancel/";
    public static final String URL_RETURN_AD_COM = "index.php/mobile/refund/freight/";
    public static final String URL_RETURN_AD = "index.php/mobile/refund/express/";
}
