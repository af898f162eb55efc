package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_FOODSPACE and URL_TRAIN_SPACE: the spec groups of a dish or course.
 */
public class SpaceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<ValueBean> value;

        public String getName() {
            return name;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public static class ValueBean {

            // The product id of this spec.
            private String id;
            private String val;
            // The count of this spec already in the cart.
            private int num;

            public String getId() {
                return id;
            }

            public String getVal() {
                return val;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
