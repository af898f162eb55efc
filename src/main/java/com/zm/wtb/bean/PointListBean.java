/*
 * Holds a list of point-promotion entries, each giving an image, a name, an award value, a points
 * figure as Strings, and ints for the promotion, the percentage and the sale and join states.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_POINT_LIST.
 */
public class PointListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int promotion_id;
        private String img;
        private String name;
        private String award_value;
        private String num_points;
        /**
         * An int here, whereas the same key in PointTake is a String, so code that handles both
         * classes must convert one of them.
         */
        private int parcent;
        /**
         * Both flags are plain ints; their values are not named in this class.
         */
        private int is_onsale;
        private int is_join;

        public String getId() {
            return id;
        }

        public int getPromotion_id() {
            return promotion_id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getAward_value() {
            return award_value;
        }

        public String getNum_points() {
            return num_points;
        }

        public int getParcent() {
            return parcent;
        }

        public int getIs_onsale() {
            return is_onsale;
        }

        public int getIs_join() {
            return is_join;
        }
    }
}
