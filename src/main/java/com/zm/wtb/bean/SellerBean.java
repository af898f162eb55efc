/*
 * Holds seller staff entries two levels down, data and then list, each entry with a head image
 * address and a true name. Reach them through getData().getList(), checking both levels for null.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_SELLER and URL_TRAIN_SELLER.
 */
public class SellerBean {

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

            private String head_img;
            private String true_name;

            public String getHead_img() {
                return head_img;
            }

            public String getTrue_name() {
                return true_name;
            }
        }
    }
}
