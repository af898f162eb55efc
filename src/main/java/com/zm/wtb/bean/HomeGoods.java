/*
 * Holds the home-goods answer: a code and a DataBean wrapping a list of ListBean items. Each item
 * has an int id, an image, a name and a String sell price.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_HOME_GOODS.
 */
public class HomeGoods {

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
         * Reached as getData().getList(); either step returns null if its key is missing.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String img;
            private String name;
            private String sell_price;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getSell_price() {
                return sell_price;
            }
        }
    }
}
