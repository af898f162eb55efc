/*
 * Holds the payment methods the server offers, each with an int id, a display name and a logo
 * image address; the whole answer is this one list, which is null if the answer omits it.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_PAY_LIST.
 */
public class PayList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 17 Alipay, 18 WeChat
         */
        private int id;
        private String name;
        private String logo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
