/*
 * Nested holders with no logic: state and msg come from BaseRespData, data wraps the top_questions
 * list, and each list entry pairs a title with a url.
 */
package org.ellenex.shengxi.model;

import java.util.List;

/**
 * Help page content: the top questions, each opened as a web page.
 */
public class HelpSuggestData extends BaseRespData {
    private HS_DataBean data;

    public HS_DataBean getData() {
        return data;
    }

    public void setData(HS_DataBean data) {
        this.data = data;
    }

    public static class HS_DataBean {
        /**
         * Stays null unless set, so a reply without this key leaves no list to iterate and callers
         * need a null check first.
         */
        private List<TopQuestionsBean> top_questions;

        public List<TopQuestionsBean> getTop_questions() {
            return top_questions;
        }

        public void setTop_questions(List<TopQuestionsBean> top_questions) {
            this.top_questions = top_questions;
        }
    }

    public static class TopQuestionsBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
