/*
 * Holds the parsed answer of an order-detail request: a status code plus one order, whose header
 * fields sit in data and whose purchased items sit in sub_list. Money, counts and times arrive as
 * Strings, so callers parse them before any arithmetic. The order status and the item ids and
 * flags are ints. The classes expose getters only and nothing here sets a field, so any key the
 * answer lacks keeps Java's default: null for a String or list, 0 for an int.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_ORDER_DETAIL, URL_FOOD_DETAIL and URL_TRAIN_ORDERDETAIL.
 */
public class OrderDetail {

    /**
     * The answer's status code; this class gives it no meaning and never checks it, so callers
     * test it before trusting data, which may be null.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One order; the header fields apply to the whole order, and each sub_list entry is one
     * purchased item.
     */
    public static class DataBean {
        private String id;
        private String order_no;
        private String type;
        /**
         * The only int in the header; its values are not named anywhere in these classes, so
         * compare against the server's codes.
         */
        private int status;
        private String seller_name;
        private String accept_name;
        private String mobile;
        private String address;
        private String real_freight;
        private String taxes;
        private String create_time;
        private String pay_type;
        private String pay_time;
        /**
         * Amounts such as this total, real_freight and taxes are Strings, for example "12.50", and
         * must be parsed before summing; null means the key was absent.
         */
        private String order_amount;
        private String count;
        private String first_exp;
        /**
         * May be null or empty, so check both before iterating.
         */
        private List<SubListBean> sub_list;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getReal_freight() {
            return real_freight;
        }

        public String getTaxes() {
            return taxes;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getCount() {
            return count;
        }

        public String getFirst_exp() {
            return first_exp;
        }

        public List<SubListBean> getSub_list() {
            return sub_list;
        }

        /**
         * One line item; goods_id and refund_id link it to other records, and the is_ fields are
         * int flags whose meaning the server defines.
         */
        public static class SubListBean {
            private int id;
            private int goods_id;
            private int refund_id;
            private int is_send;
            private int is_lowtax;
            private String img;
            private String goods_nums;
            /**
             * Kept as the raw string the server sent; nothing in this class parses it.
             */
            private String goods_array;
            private String real_price;

            public int getId() {
                return id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getRefund_id() {
                return refund_id;
            }

            public int getIs_send() {
                return is_send;
            }

            public int getIs_lowtax() {
                return is_lowtax;
            }

            public String getImg() {
                return img;
            }

            public String getGoods_nums() {
                return goods_nums;
            }

            public String getGoods_array() {
                return goods_array;
            }

            public String getReal_price() {
                return real_price;
            }
        }
    }
}
