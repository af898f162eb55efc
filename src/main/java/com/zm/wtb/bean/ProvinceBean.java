/*
 * One shape serves the province, city and area answers: a list of regions, each a String id and a
 * String name.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_ADDRESS_PROVINCE, URL_ADDRESS_CITY and URL_ADDRESS_AREA.
 */
public class ProvinceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
