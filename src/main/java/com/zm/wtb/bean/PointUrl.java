/*
 * Holds a status code and one address string returned for taking a point reward; data or url is
 * null when the answer omits them.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_POINT_TAKE_URL.
 */
public class PointUrl {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
