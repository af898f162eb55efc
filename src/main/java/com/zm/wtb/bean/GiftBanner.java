/*
 * Maps the activity banner answer to a list of DataBean items, each holding only an image URL
 * string.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_ACTIV_BANNER.
 */
public class GiftBanner {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
