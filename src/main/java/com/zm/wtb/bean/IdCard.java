/*
 * Reads the id-card answer: a code and one DataBean with realname, idcard and an is_checkcard int.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_IDCARD.
 */
public class IdCard {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realname;
        private String idcard;
        /**
         * An int flag that reads as 0 if the key is absent.
         */
        private int is_checkcard;

        public String getRealname() {
            return realname;
        }

        public String getIdcard() {
            return idcard;
        }

        public int getIs_checkcard() {
            return is_checkcard;
        }
    }
}
