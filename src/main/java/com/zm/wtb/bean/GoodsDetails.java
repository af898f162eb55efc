/*
 * Models the goods-detail answer: one DataBean with name, images, prices, visit count, content, a
 * spec array and embedded comments. Specs are named groups of ValueBean options that hold only
 * val. Comments come as a nested CommentListBean whose list items have the same fields as the
 * top-level CommentListBean class.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_COMMDITY_DETAILS.
 */
public class GoodsDetails {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String img;
        private List<String> img_list;
        private String sell_price;
        private String market_price;
        private String visit;
        private String content;
        private List<SpecArrayBean> spec_array;
        /**
         * This type resolves to the nested GoodsDetails.DataBean.CommentListBean, not the
         * package-level CommentListBean, and the shapes differ. Here the comments sit under a list
         * key inside comment_list.
         */
        private CommentListBean comment_list;

        public String getName() {
            return name;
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

        public CommentListBean getComment_list() {
            return comment_list;
        }

        /**
         * Each group pairs a name with its options. For example,
         * {"name":"color","value":[{"val":"red"},{"val":"blue"}]} gives getName color and two
         * ValueBean items.
         */
        public static class SpecArrayBean {
            private String name;
            private List<ValueBean> value;

            public String getName() {
                return name;
            }

            public List<ValueBean> getValue() {
                return value;
            }

            public static class ValueBean {
                private String val;

                public String getVal() {
                    return val;
                }
            }
        }

        /**
         * Shadows com.zm.wtb.bean.CommentListBean inside DataBean, so changing either class leaves
         * the other as it is.
         */
        public static class CommentListBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String head_img;
                private String nick_name;
                private String create_time;
                private String content;

                public String getHead_img() {
                    return head_img;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
