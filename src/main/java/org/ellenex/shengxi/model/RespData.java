/*
 * Holds the small reply shape shared by several endpoints: the inherited state and msg, plus one
 * DataBean whose fields are filled per endpoint and otherwise keep their defaults of 0 or null.
 * DataBean can be written to an Android Parcel and read back, so it can be passed between screens.
 * Its Parcel constructor and writeToParcel must keep the same field order.
 */
package org.ellenex.shengxi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generic small response. Which keys of data are filled depends on the endpoint: name
 * (rand_name), is_sub (sub), is_black (blacklist), col_status (collection), is_recommend and
 * recommend_count (user_recommend), id/name/avatar/voice (send).
 */
public class RespData extends BaseRespData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload. Parcelable because a recording screen returns it as the "data" result extra.
     */
    public static class DataBean implements Parcelable {
        /**
         * The int flags below (is_recommend, is_sub, col_status, is_black) read 0 when the reply
         * leaves them out, so 0 cannot tell an absent flag from a false one.
         */
        private int id;
        private String name;
        private String avatar;
        private String voice;
        private int is_recommend;
        private int recommend_count;//今日已分享次数
        private int is_sub;
        private int col_status;
        private int is_black;

        /**
         * The no-arg constructor lets a parser or a caller create an empty bean and fill it
         * through the setters.
         */
        public DataBean() {
        }

        /**
         * Reads nine values in the same order writeToParcel writes them: int, three strings, then
         * five ints. Reading any two of them in swapped order would shift every later value and
         * give mismatched fields.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            avatar = in.readString();
            voice = in.readString();
            is_recommend = in.readInt();
            recommend_count = in.readInt();
            is_sub = in.readInt();
            col_status = in.readInt();
            is_black = in.readInt();
        }

        /**
         * Same order as the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(voice);
            dest.writeInt(is_recommend);
            dest.writeInt(recommend_count);
            dest.writeInt(is_sub);
            dest.writeInt(col_status);
            dest.writeInt(is_black);
        }

        /**
         * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild a DataBean from a Parcel, for example when a result
         * extra is read back; newArray gives typed arrays of the requested size.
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public int getRecommend_count() {
            return recommend_count;
        }

        public void setRecommend_count(int recommend_count) {
            this.recommend_count = recommend_count;
        }

        public int getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(int is_sub) {
            this.is_sub = is_sub;
        }

        public int getCol_status() {
            return col_status;
        }

        public void setCol_status(int col_status) {
            this.col_status = col_status;
        }

        public int getIs_black() {
            return is_black;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }
    }
}
