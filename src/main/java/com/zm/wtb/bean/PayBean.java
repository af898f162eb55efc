package com.zm.wtb.bean;

/**
 * The answer of URL_GOOD_ORDERPAY, URL_FOOD_ORDERPAY and URL_TRAIN_PAY (the order total).
 */
public class PayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double total_price;

        public double getTotal_price() {
            return total_price;
        }
    }
}
