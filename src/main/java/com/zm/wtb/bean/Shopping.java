/*
 * Holds the cart as one group per seller, each with its items. Unlike most answers here, it also
 * carries state the app changes: the checked flag on groups and on items, and each item's cart
 * count. This class does not tie a group's flag to its items' flags, so keeping them in step falls
 * to the caller.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_SHOPPING, URL_FOODCARTlIST, URL_TRAIN_CARTLIST and URL_SHOP_GIFT: the cart,
 * one group per seller.
 */
public class Shopping {

    /**
     * A String here, while User, OrderDetail and others hold code as an int; compare it as text.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String seller_name;
        // Set by the app when the group is checked.
        private boolean choosed;
        /**
         * The seller's items; null or empty when the answer has none, so check both before
         * iterating.
         */
        private List<ChildrenBean> children;

        public String getSeller_name() {
            return seller_name;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            // The product id.
            private int id;
            /**
             * Names the goods, while id above names the product row.
             */
            private int goods_id;
            private String name;
            private String img;
            // A JSON array string whose entries hold "value".
            private String spec_array;
            /**
             * Price and count are Strings, so parse them before any arithmetic.
             */
            private String sell_price;
            private String cart_num;
            /**
             * The stock level as an int; nothing in this class keeps cart_num at or below it, so a
             * caller raising the count must check it.
             */
            private int store_nums;
            // Set by the app when the item is checked.
            private boolean choosed;

            public int getId() {
                return id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getSpec_array() {
                return spec_array;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getCart_num() {
                return cart_num;
            }

            /**
             * Replaces the count in place with no check against store_nums and no check that the
             * text is a number, so the caller supplies a formatted value such as "3".
             */
            public void setCart_num(String cart_num) {
                this.cart_num = cart_num;
            }

            public int getStore_nums() {
                return store_nums;
            }

            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
