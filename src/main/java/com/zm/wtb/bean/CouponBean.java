/*
 * Maps the coupon answer to a list of DataBean rows. Each row is an int id with a name, an amount,
 * and start and end times as Strings.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_COUPON.
 */
public class CouponBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * The amount and both times stay Strings as sent; they need parsing before any math or
         * date comparison.
         */
        private String amount;
        private String start_time;
        private String end_time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
