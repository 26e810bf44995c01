/*
 * Response wrapper holding one BaseCommentBean as its data payload, adding nothing else to
 * BaseRespData.
 */
package org.ellenex.shengxi.model;

import org.ellenex.shengxi.model.baseModel.BaseCommentBean;

public class EchoesCommentData extends BaseRespData {
    private BaseCommentBean data;

    public BaseCommentBean getData() {
        return data;
    }

    public void setData(BaseCommentBean data) {
        this.data = data;
    }
}
