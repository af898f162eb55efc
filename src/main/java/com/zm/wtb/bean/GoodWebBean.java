/*
 * Reads the share-URL answer as a single DataBean with url, img and title strings. data is null if
 * the answer has none.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_POINT_SHAREURL.
 */
public class GoodWebBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String img;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }
    }
}
