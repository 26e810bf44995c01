/*
 * Response wrapper holding a single BaseVoiceBean as its data payload, extending BaseRespData.
 */
package org.ellenex.shengxi.model;

import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;

public class DynamicData extends BaseRespData {
    private BaseVoiceBean data;

    public BaseVoiceBean getData() {
        return data;
    }

    public void setData(BaseVoiceBean data) {
        this.data = data;
    }
}
