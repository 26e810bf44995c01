package org.ellenex.shengxi.model;

import java.util.List;

import org.ellenex.shengxi.model.baseModel.BaseVoiceBean;

/**
 * One page of voice posts (home feed, recommend feed, collection, a user's or an activity's
 * posts). The list is read as data.data.
 */
public class VoiceHomeData extends BaseRespData {
    private VH_PageBean data;

    public VH_PageBean getData() {
        return data;
    }

    public void setData(VH_PageBean data) {
        this.data = data;
    }

    /**
     * Page wrapper; an empty or null list means there are no more pages.
     */
    public static class VH_PageBean {
        private List<BaseVoiceBean> data;

        public List<BaseVoiceBean> getData() {
            return data;
        }

        public void setData(List<BaseVoiceBean> data) {
            this.data = data;
        }
    }
}
