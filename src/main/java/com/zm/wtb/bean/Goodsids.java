package com.zm.wtb.bean;

/**
 * Built by the app: one entry of the goodsids list sent with URL_ORDER_SURE, URL_FOODCARTORDER and
 * URL_TRAIN_CARTORDER.
 */
public class Goodsids {

    private String product_id;
    private String num;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
