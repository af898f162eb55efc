/*
 * Holds the gift items of a sales promotion; each entry pairs an int goods_id with its int
 * promotion_id and adds an image address and a name, and the list is null when the answer omits
 * it.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_SALE_GIVE.
 */
public class SaleGift {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int goods_id;
        private int promotion_id;
        private String img;
        private String name;

        public int getGoods_id() {
            return goods_id;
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
    }
}
