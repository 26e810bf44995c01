/*
 * Response wrapper whose data is a DataBean of per-user settings. The settings are follow and
 * notice values stored as ints, plus a language string and a follow_key string. Both classes only
 * store and return values; nothing here validates or converts them.
 */
package org.ellenex.shengxi.model;

public class SetModelData extends BaseRespData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names mirror the keys in the sample below, with getters and setters spelled to match
     * each snake_case name.
     */
    public static class DataBean {

        /**
         * id : 13
         * uid : 13
         * follow_com : 1
         * follow_msg : 1
         * follow_voice : 1
         * follow_photo : 1
         * set_language : zh-CN
         * home_notice : 1
         * com_notice : 1
         * msg_notice : 1
         */

        private int id;
        /**
         * The sample gives id and uid the same value, 13, but they are separate fields and nothing
         * here keeps them equal.
         */
        private int uid;
        /**
         * The follow_ and _notice ints are all 1 in the sample, yet nothing restricts them to 0 or
         * 1; an unset one reads as 0.
         */
        private int follow_com;
        private int follow_msg;
        private int follow_voice;
        private int follow_photo;
        /**
         * Holds a locale tag such as zh-CN, as in the sample, stored as plain text with no
         * checking.
         */
        private String set_language;
        private int home_notice;
        private int com_notice;
        private int msg_notice;

        public String getFollow_key() {
            return follow_key;
        }

        public void setFollow_key(String follow_key) {
            this.follow_key = follow_key;
        }

        /**
         * follow_key is absent from the sample above and is declared after its own accessors;
         * field order has no effect on access.
         */
        private String follow_key;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getFollow_com() {
            return follow_com;
        }

        public void setFollow_com(int follow_com) {
            this.follow_com = follow_com;
        }

        public int getFollow_msg() {
            return follow_msg;
        }

        public void setFollow_msg(int follow_msg) {
            this.follow_msg = follow_msg;
        }

        public int getFollow_voice() {
            return follow_voice;
        }

        public void setFollow_voice(int follow_voice) {
            this.follow_voice = follow_voice;
        }

        public int getFollow_photo() {
            return follow_photo;
        }

        public void setFollow_photo(int follow_photo) {
            this.follow_photo = follow_photo;
        }

        public String getSet_language() {
            return set_language;
        }

        public void setSet_language(String set_language) {
            this.set_language = set_language;
        }

        public int getHome_notice() {
            return home_notice;
        }

        public void setHome_notice(int home_notice) {
            this.home_notice = home_notice;
        }

        public int getCom_notice() {
            return com_notice;
        }

        public void setCom_notice(int com_notice) {
            this.com_notice = com_notice;
        }

        public int getMsg_notice() {
            return msg_notice;
        }

        public void setMsg_notice(int msg_notice) {
            this.msg_notice = msg_notice;
        }
    }
}
