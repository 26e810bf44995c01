/*
 * Response wrapper carrying a list of TextNameModel entries as its data payload, on top of
 * BaseRespData.
 */
package org.ellenex.shengxi.model;

import java.util.List;

import org.ellenex.shengxi.model.toolBean.TextNameModel;

public class CountryData extends BaseRespData {
    private List<TextNameModel> data;

    public List<TextNameModel> getData() {
        return data;
    }

    public void setData(List<TextNameModel> data) {
        this.data = data;
    }
}
