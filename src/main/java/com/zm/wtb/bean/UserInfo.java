/*
 * Holds the short profile shown for a person: only a head image address and a nickname, both
 * Strings and a subset of UserBean's fields.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_PERSON.
 */
public class UserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String head_img;
        private String nick_name;

        public String getHead_img() {
            return head_img;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
