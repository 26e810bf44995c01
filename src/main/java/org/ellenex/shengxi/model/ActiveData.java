/*
 * Response model for the activity list: BaseRespData carries the response envelope, data holds the
 * list, and each DataBean can travel between screens inside a Parcel.
 */
package org.ellenex.shengxi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The current activities (campaigns). Only the first one is shown as the feed banner.
 */
public class ActiveData extends BaseRespData {
    /**
     * Stays null when the JSON has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One activity. Parcelable because it is handed to the post screen as the "data" extra.
     */
    public static class DataBean implements Parcelable {
        private int id;
        private String app_pic;//活动横幅图片

        /**
         * The no-argument constructor lets fastjson create the bean and fill it through the
         * setters.
         */
        public DataBean() {
        }

        /**
         * Reads id first, then app_pic, the same order writeToParcel writes them; changing one
         * order without the other mixes up the values.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            app_pic = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(app_pic);
        }

        @Override
        public int describeContents() {
            // 0 because the bean holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild beans from a Parcel; newArray serves
         * reads of whole arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getApp_pic() {
            return app_pic;
        }

        public void setApp_pic(String app_pic) {
            this.app_pic = app_pic;
        }
    }
}
