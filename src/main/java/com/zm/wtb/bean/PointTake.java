/*
 * Holds the user's own point entries: each row names a promotion, a brand and an item, with the
 * points figures as Strings and the id, promotion_id and type as ints.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_POINT_MY.
 */
public class PointTake {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while PointListBean keeps its id as a String, so matching rows
         * across the two needs a conversion.
         */
        private int id;
        private int promotion_id;
        private int type;
        private String order_id;
        private String img;
        private String brand_name;
        private String name;
        private String points;
        private String num_points;
        /**
         * A String, unlike the int parcent of PointListBean; parse it before comparing or
         * computing with it.
         */
        private String parcent;

        public int getId() {
            return id;
        }

        public int getPromotion_id() {
            return promotion_id;
        }

        public int getType() {
            return type;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getImg() {
            return img;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getName() {
            return name;
        }

        public String getPoints() {
            return points;
        }

        public String getNum_points() {
            return num_points;
        }

        public String getParcent() {
            return parcent;
        }
    }
}
