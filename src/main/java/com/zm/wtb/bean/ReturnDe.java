/*
 * Holds a status code and one refund record: order number, an int type, the request text, price,
 * amount and count as Strings, the item's description and image, the address to send goods back
 * to, and the handling note.
 */
package com.zm.wtb.bean;

/**
 * The answer of URL_BACK_ADDRESS.
 */
public class ReturnDe {

    /**
     * Read apart from data; data may be null when the answer lacks it, so check this code and data
     * before use.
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

        private String order_no;
        /**
         * An int whose values are not named in this class.
         */
        private int type;
        private String content;
        /**
         * real_price and amount are both Strings and this class does not relate them, so parse
         * each before comparing.
         */
        private String real_price;
        private String amount;
        private String goods_nums;
        // A JSON object string with "name" and "value".
        private String goods_array;
        private String img;
        private String back_address;
        private String dispose_idea;

        public String getOrder_no() {
            return order_no;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getReal_price() {
            return real_price;
        }

        public String getAmount() {
            return amount;
        }

        public String getGoods_nums() {
            return goods_nums;
        }

        public String getGoods_array() {
            return goods_array;
        }

        public String getImg() {
            return img;
        }

        public String getBack_address() {
            return back_address;
        }

        public String getDispose_idea() {
            return dispose_idea;
        }
    }
}
