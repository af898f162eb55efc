/*
 * Maps the comment-list answer to a flat list of DataBean entries, one per comment. Each entry
 * holds an avatar image, nick name, creation time and content as Strings.
 */
package com.zm.wtb.bean;

import java.util.List;

/**
 * The answer of URL_COMMENT_COMMENTLIST.
 */
public class CommentListBean {

    /**
     * Null when data is absent, so iterate only after a null check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
