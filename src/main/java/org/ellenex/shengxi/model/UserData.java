/*
 * Response wrapper whose data is a UserBean, a flat record of a user's profile, third-party
 * account links, tokens and media URLs. The bean only stores values and returns them; nothing here
 * validates, converts or derives one field from another. Fields typed Object hold whatever the
 * payload put there, so callers must check the runtime type before casting.
 */
package org.ellenex.shengxi.model;

public class UserData extends BaseRespData {

    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }


    /**
     * Every field is private and reached only through its matching get/set pair, named after the
     * snake_case field.
     */
    public static class UserBean {

        /**
         * id and uid are separate fields; nothing in this bean keeps them in step.
         */
        private int id;
        private String name;
        private String mobile;
        /**
         * A plain int with no value mapping defined here; unset it reads as 0.
         */
        private int sex;
        private String img;
        /**
         * desc and the token, openid, expiry and unid fields below are typed Object, so their
         * getters return whatever type was stored, possibly null.
         */
        private Object desc;
        private Object qq_token;
        private Object qq_openid;
        private Object refresh_token;
        private Object extime_in;
        private Object wx_token;
        private Object wx_openid;
        private Object wx_ref_token;
        private Object wx_extime_in;
        private Object wx_unid;
        /**
         * role is a bare int; this class defines no meaning for its values.
         */
        private int role;
        private String wx_name;
        private String wx_img;
        private Object ios_registration_id;
        private Object android_registration_id;
        /**
         * api_token is a String, unlike the Object-typed qq_token and wx_token above, so it can be
         * used as text without a cast.
         */
        private String api_token;
        private Object equipment;
        /**
         * Stored as a String despite the id suffix, so comparisons with the int id or uid need a
         * conversion by the caller.
         */
        private String frequency_id;
        /**
         * Timestamps are kept as raw Strings; no parsing or time zone handling happens in this
         * bean.
         */
        private String updated_at;
        private String created_at;
        private String avatar;
        private int uid;
        private String voice;
        /**
         * voice_length is text, so a caller doing arithmetic must parse it and handle non-numeric
         * or null values.
         */
        private String voice_length;
        private String qrcode;
        private String qq_name;
        private String wb_name;
        private String fb_name;
        private String top_image;
        /**
         * Each of the four _state ints has a matching _name String elsewhere in the bean, but this
         * class doesn't link them; all four default to 0 when unset.
         */
        private int wx_state;
        private int qq_state;
        private int wb_state;
        private int fb_state;
        private String yunxin_token;
        /**
         * is_black and is_sub are ints rather than booleans, so callers compare them to a number;
         * both read 0 if never set.
         */
        private int is_black;
        private int is_sub;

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

        public String getYunxin_token() {
            return yunxin_token;
        }

        public void setYunxin_token(String yunxin_token) {
            this.yunxin_token = yunxin_token;
        }

        public int getWx_state() {
            return wx_state;
        }

        public void setWx_state(int wx_state) {
            this.wx_state = wx_state;
        }

        public int getQq_state() {
            return qq_state;
        }

        public void setQq_state(int qq_state) {
            this.qq_state = qq_state;
        }

        public int getWb_state() {
            return wb_state;
        }

        public void setWb_state(int wb_state) {
            this.wb_state = wb_state;
        }

        public int getFb_state() {
            return fb_state;
        }

        public void setFb_state(int fb_state) {
            this.fb_state = fb_state;
        }

        public String getTop_image() {
            return top_image;
        }

        public void setTop_image(String top_image) {
            this.top_image = top_image;
        }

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Returns the stored Object unchanged; casting it to String throws ClassCastException if
         * the payload held another type.
         */
        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        /**
         * Like the other Object-typed token getters, this may return null or a non-String value,
         * so check before use.
         */
        public Object getQq_token() {
            return qq_token;
        }

        public void setQq_token(Object qq_token) {
            this.qq_token = qq_token;
        }

        public Object getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(Object qq_openid) {
            this.qq_openid = qq_openid;
        }

        public Object getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(Object refresh_token) {
            this.refresh_token = refresh_token;
        }

        public Object getExtime_in() {
            return extime_in;
        }

        public void setExtime_in(Object extime_in) {
            this.extime_in = extime_in;
        }

        public Object getWx_token() {
            return wx_token;
        }

        public void setWx_token(Object wx_token) {
            this.wx_token = wx_token;
        }

        public Object getWx_openid() {
            return wx_openid;
        }

        public void setWx_openid(Object wx_openid) {
            this.wx_openid = wx_openid;
        }

        public Object getWx_ref_token() {
            return wx_ref_token;
        }

        public void setWx_ref_token(Object wx_ref_token) {
            this.wx_ref_token = wx_ref_token;
        }

        public Object getWx_extime_in() {
            return wx_extime_in;
        }

        public void setWx_extime_in(Object wx_extime_in) {
            this.wx_extime_in = wx_extime_in;
        }

        public Object getWx_unid() {
            return wx_unid;
        }

        public void setWx_unid(Object wx_unid) {
            this.wx_unid = wx_unid;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getWx_name() {
            return wx_name;
        }

        public void setWx_name(String wx_name) {
            this.wx_name = wx_name;
        }

        public String getWx_img() {
            return wx_img;
        }

        public void setWx_img(String wx_img) {
            this.wx_img = wx_img;
        }

        /**
         * The registration ids are Object-typed like the tokens, so either can hold null or a
         * non-String value.
         */
        public Object getIos_registration_id() {
            return ios_registration_id;
        }

        public void setIos_registration_id(Object ios_registration_id) {
            this.ios_registration_id = ios_registration_id;
        }

        public Object getAndroid_registration_id() {
            return android_registration_id;
        }

        public void setAndroid_registration_id(Object android_registration_id) {
            this.android_registration_id = android_registration_id;
        }

        public String getApi_token() {
            return api_token;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        /**
         * equipment is also Object-typed, so its shape depends entirely on what was stored.
         */
        public Object getEquipment() {
            return equipment;
        }

        public void setEquipment(Object equipment) {
            this.equipment = equipment;
        }

        public String getFrequency_id() {
            return frequency_id;
        }

        public void setFrequency_id(String frequency_id) {
            this.frequency_id = frequency_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Returns the raw text; no unit or numeric form is applied here.
         */
        public String getVoice_length() {
            return voice_length;
        }

        public void setVoice_length(String voice_length) {
            this.voice_length = voice_length;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getQq_name() {
            return qq_name;
        }

        public void setQq_name(String qq_name) {
            this.qq_name = qq_name;
        }

        public String getWb_name() {
            return wb_name;
        }

        public void setWb_name(String wb_name) {
            this.wb_name = wb_name;
        }

        public String getFb_name() {
            return fb_name;
        }

        /**
         * The bean has no equals, hashCode or toString, so two beans holding identical values are
         * still unequal under equals.
         */
        public void setFb_name(String fb_name) {
            this.fb_name = fb_name;
        }
    }
}
