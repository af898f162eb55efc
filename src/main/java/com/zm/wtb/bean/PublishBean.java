/*
 * Holds one image, name and value triple for the comment page; all three are Strings, and data is
 * null when the answer omits it.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_COMMENT_PAGE.
 */
public class PublishBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private String name;
        private String value;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
