package org.ellenex.shengxi.model;

import java.util.List;

/**
 * One page of a user's album, grouped by date.
 */
public class PhotoListData extends BaseRespData {
    private PL_PageBean data;

    public PL_PageBean getData() {
        return data;
    }

    public void setData(PL_PageBean data) {
        this.data = data;
    }

    public static class PL_PageBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }
    }

    /**
     * One date group. Each string of list is itself a JSON array of {url, time} images.
     */
    public static class DataBean {
        private String date;
        private List<String> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
