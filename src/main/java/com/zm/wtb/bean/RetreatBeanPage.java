/*
 * Holds one item's image, name, value and real price for the refund request page; it has
 * PublishBean's three fields with the price added, and every field is a String.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_USER_RETURNPAGR.
 */
public class RetreatBeanPage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String name;
        private String value;
        private String real_price;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getReal_price() {
            return real_price;
        }
    }
}
