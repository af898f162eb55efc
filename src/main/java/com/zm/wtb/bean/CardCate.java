/*
 * Models the card-category answer as a two-level tree: each DataBean is a named group whose
 * children are ChildrenBeanX items with an id, a name and an image. Everything except parentName
 * comes from the JSON. parentName has only a setter, so the group name can be written into each
 * child after parsing.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_CARD.
 */
public class CardCate {

    private int code;
    /**
     * Null when the answer has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<ChildrenBeanX> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX {
            private String id;
            private String name;
            private String img;
            // Set by the app, not sent by the server.
            private String parentName;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public void setParentName(String parentName) {
                this.parentName = parentName;
            }
        }
    }
}
