/*
 * Models the train menu answer with the same shape as MenuFoodBean: totals, categories with their
 * own all_cart_num, and MenuBean items. The items' name field is train_name instead of food_name.
 * setCart_num is the only setter, so an item's count can change in place after parsing.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_TRAIN_MENU.
 */
public class MenuTrainBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int all_num;
        /**
         * An int total, while each item's sell_price is a String.
         */
        private int all_price;
        private List<CateListBean> cate_list;

        public int getAll_num() {
            return all_num;
        }

        public int getAll_price() {
            return all_price;
        }

        public List<CateListBean> getCate_list() {
            return cate_list;
        }

        public static class CateListBean {
            private String name;
            /**
             * Parsed once from the JSON. Changing an item's cart_num leaves this count and the
             * DataBean totals as they were, so a caller that changes counts must keep them in
             * step.
             */
            private int all_cart_num;
            private List<MenuBean> menu;

            public String getName() {
                return name;
            }

            public int getAll_cart_num() {
                return all_cart_num;
            }

            public List<MenuBean> getMenu() {
                return menu;
            }

            public static class MenuBean {
                private int id;
                private String product_id;
                private String train_name;
                private String ad_img;
                private String sell_price;
                /**
                 * An int flag; a missing key reads as 0.
                 */
                private int is_more;
                private int cart_num;

                public int getId() {
                    return id;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getTrain_name() {
                    return train_name;
                }

                public String getAd_img() {
                    return ad_img;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public int getIs_more() {
                    return is_more;
                }

                public int getCart_num() {
                    return cart_num;
                }

                /**
                 * Writes only this field; nothing else is recalculated.
                 */
                public void setCart_num(int cart_num) {
                    this.cart_num = cart_num;
                }
            }
        }
    }
}
