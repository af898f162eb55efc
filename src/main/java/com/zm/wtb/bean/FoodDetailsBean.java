/*
 * Describes one item's detail answer: name, main image, a gallery list, sell and market prices,
 * visit count, content and a spec array. spec_array is a list of groups, each holding ValueBean
 * options with an int id and a val text.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_FOODDETAIL and URL_TRAIN_DETAIL.
 */
public class FoodDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String food_name;
        private String img;
        /**
         * A plain list of image Strings, null when the key is absent.
         */
        private List<String> img_list;
        private String sell_price;
        private String market_price;
        private String visit;
        private String content;
        private List<SpecArrayBean> spec_array;

        public String getFood_name() {
            return food_name;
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
         * For example, [{"value":[{"id":3,"val":"large"}]}] gives one group whose single ValueBean
         * has getId 3 and getVal large. Unlike GoodsDetails, groups here carry no name.
         */
        public static class SpecArrayBean {
            private List<ValueBean> value;

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {
                private int id;
                private String val;

                public int getId() {
                    return id;
                }

                public String getVal() {
                    return val;
                }
            }
        }
    }
}
