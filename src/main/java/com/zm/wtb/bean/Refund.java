/*
 * Holds the list of refund entries, each with an int id and status plus the item image, count,
 * description and price as Strings.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_RETURN_LIST.
 */
public class Refund {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * Status values are not named in this class; the server defines them.
         */
        private int status;
        private String img;
        /**
         * The item count as a String, for example "2", so parse it before any arithmetic.
         */
        private String goods_nums;
        // A JSON object string with "name" and "value".
        private String goods_array;
        private String real_price;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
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
