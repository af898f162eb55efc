/*
 * Reads the code answer: a msg string and a DataBean holding a single key string. data is null
 * when absent.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL__HOME_CODE.
 */
public class LoginCode {

    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
