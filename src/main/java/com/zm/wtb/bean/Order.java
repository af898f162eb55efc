/*
 * Models a paged order-list answer: page_num and a list of ListBean orders. Each order has an id,
 * type, status, seller name, amount and SubListBean lines. statusTxt is not in the JSON, and it
 * stays null until setStatusTxt is called.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_ORDERLIST, URL_FOOD_ORDERLIST and URL_TRAIN_ORDERLIST.
 */
public class Order {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int that reads as 0 if the answer omits it.
         */
        private int page_num;
        private List<ListBean> list;

        public int getPage_num() {
            return page_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int type;
            /**
             * A raw int; nothing derives statusTxt from it automatically, so the two can differ
             * until the label is set.
             */
            private int status;
            private String seller_name;
            private String order_amount;
            private List<SubListBean> sub_list;
            /**
             * Status label set by the list adapter, not sent by the server.
             */
            private String statusTxt;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public List<SubListBean> getSub_list() {
                return sub_list;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public void setStatusTxt(String statusTxt) {
                this.statusTxt = statusTxt;
            }

            public static class SubListBean {
                private String img;
                private String goods_nums;
                /**
                 * goods_array and spec_arrs are single Strings, not lists, so any structure inside
                 * them must be parsed by the reader.
                 */
                private String goods_array;
                private String spec_arrs;
                private String real_price;

                public String getImg() {
                    return img;
                }

                public String getGoods_nums() {
                    return goods_nums;
                }

                public String getGoods_array() {
                    return goods_array;
                }

                public String getSpec_arrs() {
                    return spec_arrs;
                }

                public String getReal_price() {
                    return real_price;
                }
            }
        }
    }
}
