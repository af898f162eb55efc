/*
 * Holds the login answer: a status code and, inside data, the logged-in user's int id, which stays
 * 0 if the answer lacks it.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_LOGIN_PHONE and URL_THIRD_LOGIN.
 */
public class User {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;

        public int getUser_id() {
            return user_id;
        }
    }
}
