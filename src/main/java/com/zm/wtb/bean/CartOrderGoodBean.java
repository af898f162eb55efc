/*
 * Reads the add-order answer: a code and a msg, plus a DataBean with type, act_id, url and
 * order_ids. All of these are read-only after parsing.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_ORDER_ADDORDER.
 */
public class CartOrderGoodBean {

    /**
     * code is a String here, unlike the int code in the other answers, so it must be compared as
     * text.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int act_id;
        private String url;
        private String order_ids;

        public int getType() {
            return type;
        }

        public int getAct_id() {
            return act_id;
        }

        public String getUrl() {
            return url;
        }

        public String getOrder_ids() {
            return order_ids;
        }
    }
}
