/*
 * Holds a cart-order answer: a code, a String total_price and goods grouped by seller. Each
 * ChildrenBean carries a price, a cart quantity and a store_nums value. Unlike CartOrder it has no
 * address, binding or spec fields, and every value is read-only after parsing.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_FOODCARTORDER and URL_TRAIN_CARTORDER.
 */
public class CartOrderFood {

    /**
     * Reads as 0 if the answer omits code.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String here, not a double as in CartOrder, so the value is kept exactly as the server
         * formatted it.
         */
        private String total_price;
        private List<ListBean> list;

        public String getTotal_price() {
            return total_price;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String seller_id;
            private String seller_name;
            private List<ChildrenBean> children;

            public String getSeller_id() {
                return seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String id;
                private String name;
                private String img;
                private String sell_price;
                private String cart_num;
                /**
                 * Sent as a String alongside cart_num; comparing the two needs both parsed as
                 * numbers first.
                 */
                private String store_nums;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public String getCart_num() {
                    return cart_num;
                }

                public String getStore_nums() {
                    return store_nums;
                }
            }
        }
    }
}
