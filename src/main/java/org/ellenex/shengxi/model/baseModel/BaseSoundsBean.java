/*
 * Holds one whisper conversation entry and lets it cross an Android Parcel. The entry has the
 * peer's id, name and avatar, both sides' recordings and their lengths, a chat id, the sender
 * fields, and a voice clip with its length, id and creation time. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them, so the two must always be edited
 * together. The three in-memory flags for playback and type are not parceled, so any copy rebuilt
 * through CREATOR starts with all three false.
 */
package org.ellenex.shengxi.model.baseModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 悄悄话Model
 */

public class BaseSoundsBean implements Parcelable {

    private int uid;//对方id
    private String name;//姓名
    private String avatar;//对方头像图像
    private String other_content;//对方录音
    private String my_content;//自己录音
    private String other_content_length;//对方录音长度
    private String my_content_length;//我的录音长度
    private int cid;//聊天id
    private String from_user;//发起方
    private String from_id;//发起方id
    private String voice;//语音

    /**
     * The Android framework uses this to rebuild beans: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<BaseSoundsBean> CREATOR = new Creator<BaseSoundsBean>() {
        @Override
        public BaseSoundsBean createFromParcel(Parcel in) {
            return new BaseSoundsBean(in);
        }

        @Override
        public BaseSoundsBean[] newArray(int size) {
            return new BaseSoundsBean[size];
        }
    };

    public boolean isPlayOther() {
        return isPlayOther;
    }

    public void setPlayOther(boolean playOther) {
        isPlayOther = playOther;
    }

    /**
     * Set while the other party's recording plays; it is not written to the Parcel, so a parceled
     * copy loses it.
     */
    private boolean isPlayOther;

    public boolean isTypeVoice() {
        return typeVoice;
    }

    public void setTypeVoice(boolean typeVoice) {
        this.typeVoice = typeVoice;
    }

    /**
     * Starts false and, like both play flags, is skipped by writeToParcel.
     */
    private boolean typeVoice = false;

    public boolean isPlaySelf() {
        return isPlaySelf;
    }

    public void setPlaySelf(boolean playSelf) {
        isPlaySelf = playSelf;
    }

    private boolean isPlaySelf = false;

    /**
     * Reads fourteen values in the sequence writeToParcel uses: int, six strings, int, four
     * strings, int, string. Reading out of order shifts every later value; for example, moving cid
     * after from_user would make readInt consume string data.
     */
    protected BaseSoundsBean(Parcel in) {
        uid = in.readInt();
        name = in.readString();
        avatar = in.readString();
        other_content = in.readString();
        my_content = in.readString();
        other_content_length = in.readString();
        my_content_length = in.readString();
        cid = in.readInt();
        from_user = in.readString();
        from_id = in.readString();
        voice = in.readString();
        voice_length = in.readString();
        voice_id = in.readInt();
        created_at = in.readString();
    }

    /**
     * Leaves every reference field null, the ints 0 and all flags false; callers fill it through
     * the setters.
     */
    public BaseSoundsBean() {

    }

    /**
     * Declared here but parceled right after voice, as the twelfth value.
     */
    private String voice_length; //语音时长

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

    public String getOther_content() {
        return other_content;
    }

    public void setOther_content(String other_content) {
        this.other_content = other_content;
    }

    public String getMy_content() {
        return my_content;
    }

    public void setMy_content(String my_content) {
        this.my_content = my_content;
    }

    public String getOther_content_length() {
        return other_content_length;
    }

    public void setOther_content_length(String other_content_length) {
        this.other_content_length = other_content_length;
    }

    public String getMy_content_length() {
        return my_content_length;
    }

    public void setMy_content_length(String my_content_length) {
        this.my_content_length = my_content_length;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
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

    public int getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(int voice_id) {
        this.voice_id = voice_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * voice_id and created_at are the last two values in the Parcel, as an int followed by a
     * string.
     */
    private int voice_id;
    private String created_at;

    @Override
    public int describeContents() {
        // Returns 0 because no parceled field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(other_content);
        dest.writeString(my_content);
        dest.writeString(other_content_length);
        dest.writeString(my_content_length);
        dest.writeInt(cid);
        dest.writeString(from_user);
        dest.writeString(from_id);
        dest.writeString(voice);
        dest.writeString(voice_length);
        dest.writeInt(voice_id);
        dest.writeString(created_at);
    }
}
