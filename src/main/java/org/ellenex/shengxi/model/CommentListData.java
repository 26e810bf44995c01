package org.ellenex.shengxi.model;

import java.util.List;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * One page of echoes (comment_list) or of a conversation (comment_talk).
 */
public class CommentListData extends BaseRespData {
    private CL_PageBean data;

    public CL_PageBean getData() {
        return data;
    }

    public void setData(CL_PageBean data) {
        this.data = data;
    }

    /**
     * uid is the owner of the source voice; from is the position the list scrolls to.
     */
    public static class CL_PageBean {
        private int uid;
        private int from;
        private List<BaseCommentBean> data;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public List<BaseCommentBean> getData() {
            return data;
        }

        public void setData(List<BaseCommentBean> data) {
            this.data = data;
        }
    }
}
