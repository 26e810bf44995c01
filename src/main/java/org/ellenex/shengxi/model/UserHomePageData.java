/*
 * Holds the reply as the envelope plus one UHP_DataBean: identity, voice intro, relation flags,
 * counters and the image list. The bean has no logic. Each getter returns the stored value as is,
 * including null for any string or list the reply left out.
 */
package org.ellenex.shengxi.model;

import java.util.List;

/**
 * A user's home page (user_home): profile, counters and the latest post images.
 */
public class UserHomePageData extends BaseRespData {
    private UHP_DataBean data;

    public UHP_DataBean getData() {
        return data;
    }

    public void setData(UHP_DataBean data) {
        this.data = data;
    }

    public static class UHP_DataBean {
        private int uid;
        private String name;
        private String avatar;
        private String voice;
        /**
         * Held as a String, as in BaseAnimBean, so callers must parse it before doing arithmetic
         * on it.
         */
        private String voice_length;//录音时长（秒）
        /**
         * Kept as a String rather than an int like uid, so compare it with equals.
         */
        private String frequency_id;
        /**
         * is_sub and is_black are int flags, not booleans, and read 0 when the reply leaves them
         * out.
         */
        private int is_sub;
        private int is_black;
        /**
         * Nothing here recomputes these counters, so a screen that changes follow state has to
         * adjust them itself.
         */
        private int fans_num;
        private int follow_num;
        /**
         * Each element is the JSON array string of one post's images.
         */
        private List<String> img;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public String getVoice_length() {
            return voice_length;
        }

        public void setVoice_length(String voice_length) {
            this.voice_length = voice_length;
        }

        public String getFrequency_id() {
            return frequency_id;
        }

        public void setFrequency_id(String frequency_id) {
            this.frequency_id = frequency_id;
        }

        public int getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(int is_sub) {
            this.is_sub = is_sub;
        }

        public int getIs_black() {
            return is_black;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        /**
         * Returns the stored list itself, not a copy. Each string still has to be parsed as JSON
         * before its images can be used.
         */
        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
