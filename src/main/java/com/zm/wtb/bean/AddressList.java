/*
 * Holds the address-list answer as a list of DataBean rows, one per saved address. Each row has
 * read-only getters, and Gson fills the whole tree from the JSON by field name.
 */
package com.zm.wtb.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of URL_ADDRESSLIST.
 */
public class AddressList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String accept_name;
        private String mobile;
        private String province_name;
        private String city_name;
        private String area_name;
        private String address;
        /**
         * Gson maps the JSON key default onto defaultX because default is a Java keyword and
         * cannot be a field name. Without this annotation the key is never read and getDefaultX
         * returns 0.
         */
        @SerializedName("default")
        private int defaultX;

        public int getId() {
            return id;
        }

        public String getAccept_name() {
            return accept_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public int getDefaultX() {
            return defaultX;
        }
    }
}
