/*
 * Reads the home special answer as a list of sections: each DataBean has an index image, a url and
 * ChildrenBean goods. Each child carries goods and promotion ids as ints, plus image, name, market
 * and sell prices and a video time as Strings.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_HOME_SPECIAL.
 */
public class HomeSpecial {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String index_img;
        private String url;
        private List<ChildrenBean> children;

        public String getIndex_img() {
            return index_img;
        }

        public String getUrl() {
            return url;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            /**
             * goods_id and promotion_id read as 0 when their keys are absent. A 0 may therefore
             * mean either a missing value or one sent as 0.
             */
            private int goods_id;
            private int promotion_id;
            private String img;
            private String name;
            private String market_price;
            private String sell_price;
            private String video_time;

            public int getGoods_id() {
                return goods_id;
            }

            public int getPromotion_id() {
                return promotion_id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getVideo_time() {
                return video_time;
            }
        }
    }
}
