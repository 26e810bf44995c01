/*
 * Envelope plus one BaseCommentBean in data; check the inherited state before trusting data.
 */
package org.ellenex.shengxi.model;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

/**
 * comment_add reply: the echo just created.
 */
public class RespCommentData extends BaseRespData {
    private BaseCommentBean data;

    public BaseCommentBean getData() {
        return data;
    }

    public void setData(BaseCommentBean data) {
        this.data = data;
    }
}
