/*
 * Holds the freight companies a return can use, each an int id and a name; the list is null when
 * the answer omits it.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_RETURN_AD_COM.
 */
public class ReturnCom {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String freight_name;

        public int getId() {
            return id;
        }

        public String getFreight_name() {
            return freight_name;
        }
    }
}
