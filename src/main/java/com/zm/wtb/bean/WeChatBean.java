/*
 * Holds the signed payment parameters returned for a WeChat payment, all kept as Strings exactly
 * as the server sent them.
 */
package com.zm.wtb.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of URL_ORDER_ORDERPAY and URL_TRAIN_PAY for WeChat pay: the fields of a PayReq.
 */
public class WeChatBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String partnerid;
        private String prepayid;
        /**
         * The answer's key is the Java keyword package, which cannot name a field, so Gson maps it
         * onto packageX through this annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * A String rather than a number, so its text form is kept as sent.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
