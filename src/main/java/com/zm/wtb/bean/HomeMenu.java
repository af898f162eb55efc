/*
 * Maps the home menu answer to a list of DataBean entries, each an int id with a name and an ico
 * string.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_HOME_MENU.
 */
public class HomeMenu {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String ico;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIco() {
            return ico;
        }
    }
}
