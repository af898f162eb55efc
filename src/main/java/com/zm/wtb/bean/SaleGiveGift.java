/*
 * Holds the list of sale-give rows; each row gives an int id and two icon image addresses, and the
 * list is null when the answer omits it.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_HOME_SALEGIVE.
 */
public class SaleGiveGift {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String icon;
        // The icon of the selected row.
        private String icon1;

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon1() {
            return icon1;
        }
    }
}
