/*
 * Holds the logistics answer: a code and a DataBeanX with nu, com and state strings. DataBeanX
 * also holds a list of DataBean steps, each a time and a context text.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_LOGISTICAL_EXP.
 */
public class Logistical {

    private int code;
    /**
     * The outer object is DataBeanX because its own data key holds the step list, which takes the
     * DataBean name.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String nu;
        private String com;
        private String state;
        private List<DataBean> data;

        public String getNu() {
            return nu;
        }

        public String getCom() {
            return com;
        }

        public String getState() {
            return state;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
