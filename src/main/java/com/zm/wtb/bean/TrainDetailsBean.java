/*
 * Holds one course's detail: name, main image and an image list, prices and visit count as
 * Strings, an HTML description, and spec groups. The spec groups nest two lists deep, spec_array
 * and then value, and either list may be null.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_TRAIN_DETAIL.
 */
public class TrainDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String train_name;
        private String img;
        /**
         * The gallery images, separate from the single img above; may be null.
         */
        private List<String> img_list;
        /**
         * Both prices are Strings, for example "99.00", and must be parsed before comparing them.
         */
        private String sell_price;
        private String market_price;
        private String visit;
        // HTML.
        private String content;
        private List<SpecArrayBean> spec_array;

        public String getTrain_name() {
            return train_name;
        }

        public String getImg() {
            return img;
        }

        public List<String> getImg_list() {
            return img_list;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getVisit() {
            return visit;
        }

        public String getContent() {
            return content;
        }

        public List<SpecArrayBean> getSpec_array() {
            return spec_array;
        }

        /**
         * One spec group; its value list holds the options, each with an int id, unlike SpaceBean,
         * whose spec id is a String.
         */
        public static class SpecArrayBean {

            private List<ValueBean> value;

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {

                // The product id of this spec.
                private int id;
                private String name;
                private String val;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getVal() {
                    return val;
                }
            }
        }
    }
}
