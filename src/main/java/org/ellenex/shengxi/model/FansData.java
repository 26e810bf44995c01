package org.ellenex.shengxi.model;

import java.util.List;

import org.ellenex.shengxi.model.baseModel.BaseFansBean;

/**
 * One page of users: fans, follows, search results or chat contacts.
 */
public class FansData extends BaseRespData {
    private FD_PageBean data;

    public FD_PageBean getData() {
        return data;
    }

    public void setData(FD_PageBean data) {
        this.data = data;
    }

    /**
     * total counts the whole list, not just this page.
     */
    public static class FD_PageBean {
        private int total;
        private List<BaseFansBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<BaseFansBean> getData() {
            return data;
        }

        public void setData(List<BaseFansBean> data) {
            this.data = data;
        }
    }
}
