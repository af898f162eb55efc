/*
 * Maps the point index-list answer to a list of DataBean entries, each holding just an image and a
 * name.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_POINT_INDEXLIST.
 */
public class HomePointBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
