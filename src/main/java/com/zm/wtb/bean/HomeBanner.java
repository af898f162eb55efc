/*
 * Reads the home banner answer: a code and a list of DataBean entries, each with a type, an image
 * URL and a target url.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_HOME_BANNER.
 */
public class HomeBanner {

    /**
     * Stays 0 when the answer has no code key.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 carousel image, 1 seckill image
         */
        private int type;
        private String img_url;
        private String url;

        public int getType() {
            return type;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
