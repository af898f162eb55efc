package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_FOOD_ALLCART and URL_TRAIN_ALLCART.
 */
public class AllCartBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Read only by Gson: the list is sent on as goodsids, in the same shape as Goodsids.
     */
    public static class DataBean {
        private String product_id;
        private String num;
    }
}
