/*
 * Response wrapper whose payload reuses ActiveData's DataBean type, added on top of BaseRespData.
 */
package org.ellenex.shengxi.model;

public class ActionDetailsData extends BaseRespData {
    private ActiveData.DataBean data;

    public ActiveData.DataBean getData() {
        return data;
    }

    public void setData(ActiveData.DataBean data) {
        this.data = data;
    }
}
