/*
 * Holds a goods-list answer as data, then list, then ListBean items; the extra DataBean layer
 * mirrors the JSON object that wraps the list. Each item carries an int id plus name, brand,
 * image, price, video time, name_chinese and a country image, all read-only.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_COMMDITY_GOODLIST and URL_TICKET_GOODS.
 */
public class CommodityBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * A missing id reads as 0, which cannot be told apart from a real id of 0.
             */
            private int id;
            private String name;
            private String brand_name;
            private String img;
            private String sell_price;
            private String video_time;
            private String name_chinese;
            private String country_img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getImg() {
                return img;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getVideo_time() {
                return video_time;
            }

            public String getName_chinese() {
                return name_chinese;
            }

            public String getCountry_img() {
                return country_img;
            }
        }
    }
}
