/*
 * Carries the order-confirmation answer: a top-level code and one DataBean with address, binding,
 * tax and freight fields, plus goods grouped by seller. Each seller is a ListBean holding
 * ChildrenBean items with their spec values. Every member is read through getters only, so the
 * tree is filled once when the JSON is parsed and then only read.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_ORDER_SURE.
 */
public class CartOrder {

    /**
     * Left at 0 when the answer has no code key, since an int field keeps its default.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These three flags are plain ints, and a missing key reads as 0. A sent 0 therefore
         * cannot be told apart from an absent value.
         */
        private int is_default_address;
        private int is_bind;
        private int is_lowtax;
        /**
         * tax_price and real_freight stay Strings as sent, while total_price is a double. Only the
         * total can be used in arithmetic without parsing first.
         */
        private String tax_price;
        private String real_freight;
        private double total_price;
        /**
         * default_address and bind_info are nested objects, and each is null when its key is
         * absent. Check them before calling their getters.
         */
        private DefaultAddressBean default_address;
        private BindInfoBean bind_info;
        /**
         * Goods arrive grouped by seller. For example, two sellers with three children each yield
         * two ListBean objects holding six ChildrenBean items in all.
         */
        private List<ListBean> list;

        public int getIs_default_address() {
            return is_default_address;
        }

        public int getIs_bind() {
            return is_bind;
        }

        public int getIs_lowtax() {
            return is_lowtax;
        }

        public String getTax_price() {
            return tax_price;
        }

        public String getReal_freight() {
            return real_freight;
        }

        public double getTotal_price() {
            return total_price;
        }

        public DefaultAddressBean getDefault_address() {
            return default_address;
        }

        public BindInfoBean getBind_info() {
            return bind_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class DefaultAddressBean {
            private int id;
            private String accept_name;
            private String mobile;
            private String address;

            public int getId() {
                return id;
            }

            public String getAccept_name() {
                return accept_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class BindInfoBean {
            private String realname;
            private String idcard;

            public String getRealname() {
                return realname;
            }

            public String getIdcard() {
                return idcard;
            }
        }

        public static class ListBean {
            private String seller_id;
            private String seller_name;
            private List<ChildrenBean> children;

            public String getSeller_id() {
                return seller_id;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String id;
                private String name;
                private String img;
                private String sell_price;
                /**
                 * Kept as the String that was sent; it must be parsed before any arithmetic.
                 */
                private String cart_num;
                /**
                 * Each spec entry has just a value string. For example, [{"value":"red"}] gives
                 * one SpecArrayBean whose getValue returns red.
                 */
                private List<SpecArrayBean> spec_array;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getSell_price() {
                    return sell_price;
                }

                public String getCart_num() {
                    return cart_num;
                }

                public List<SpecArrayBean> getSpec_array() {
                    return spec_array;
                }

                public static class SpecArrayBean {
                    private String value;

                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
