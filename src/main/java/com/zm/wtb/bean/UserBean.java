/*
 * Holds one user's profile: head image address, nickname, an int sex, a birthday String and a
 * mobile number. It adds the last three to the fields UserInfo has.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_USER_INFO.
 */
public class UserBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String head_img;
        private String nick_name;
        // 1 is male.
        private int sex;
        // May be null.
        private String birthday;
        /**
         * Kept as a String, so leading zeros or a plus sign are preserved.
         */
        private String mobile;

        public String getHead_img() {
            return head_img;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
