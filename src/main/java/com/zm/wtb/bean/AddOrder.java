package com.zm.wtb.bean;

import java.util.List;

/**
 * Built by the app: one seller's entry of the goodsids list sent with URL_ORDER_ADDORDER,
 * URL_FOOD_ADDORDER and URL_TRAIN_ADDORDER.
 */
public class AddOrder {

    private String seller_id;
    private List<ChlidrenBean> chlidren;

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setChlidren(List<ChlidrenBean> chlidren) {
        this.chlidren = chlidren;
    }

    public static class ChlidrenBean {
        private String product_id;
        private String num;

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
