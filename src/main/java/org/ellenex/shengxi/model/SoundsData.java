/*
 * Same two-level shape as the other page replies: the envelope from BaseRespData, then data, then
 * the BaseSoundsBean list in data.data. Either level stays null unless set.
 */
package org.ellenex.shengxi.model;

import java.util.List;

import org.ellenex.shengxi.model.baseModel.BaseSoundsBean;

/**
 * One page of the phonograph (whisper conversations).
 */
public class SoundsData extends BaseRespData {
    private SD_PageBean data;

    public SD_PageBean getData() {
        return data;
    }

    public void setData(SD_PageBean data) {
        this.data = data;
    }

    public static class SD_PageBean {
        private List<BaseSoundsBean> data;

        public List<BaseSoundsBean> getData() {
            return data;
        }

        public void setData(List<BaseSoundsBean> data) {
            this.data = data;
        }
    }
}
