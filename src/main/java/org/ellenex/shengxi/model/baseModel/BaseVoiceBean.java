/*
 * Holds one item of the voice-review list and lets it cross an Android Parcel. An item has a post
 * id, the author's uid, name and avatar, an audio address and length, attached images as BaseImg
 * items, counters, status ints and activity info. The Parcel constructor and writeToParcel must
 * keep the same order and types, including the typed BaseImg list read back through
 * BaseImg.CREATOR. The isPlaying flag is parceled here as one byte, so it survives the round trip.
 */
package org.ellenex.shengxi.model.baseModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 声评列表
 */

public class BaseVoiceBean implements Parcelable {
    private int id;
    private String uid;
    /**
     * Written with writeTypedList, so every element must be a Parcelable BaseImg. A null list is
     * written as a count of -1 and comes back as null, not as an empty list.
     */
    private ArrayList<BaseImg> img;
    private String updated_at;
    private String created_at;
    private int img_num;//图像数量
    private int state;
    private String voice;//音频地址
    private int col_status;//收藏状态
    private int rep_status;
    private String name;//用户姓名
    private String avatar;//用户头像
    /**
     * comment_num and voice_length are Strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String comment_num;//评论数量
    private String voice_length;//录音时长
    private boolean isPlaying;

    /**
     * Reads twenty values in writeToParcel's order. voice is read third, before img, even though
     * it is declared after the timestamps. A mismatch here would misalign every later value.
     */
    protected BaseVoiceBean(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        voice = in.readString();
        img = in.createTypedArrayList(BaseImg.CREATOR);
        updated_at = in.readString();
        created_at = in.readString();
        img_num = in.readInt();
        state = in.readInt();
        col_status = in.readInt();
        rep_status = in.readInt();
        name = in.readString();
        avatar = in.readString();
        voice_length = in.readString();
        comment_num = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        isPlaying = in.readByte() != 0;
        is_sub = in.readInt();
        is_recommend = in.readInt();
        is_my = in.readInt();
        activity_id = in.readInt();
        activity_title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uid);
        dest.writeString(voice);
        dest.writeTypedList(img);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeInt(img_num);
        dest.writeInt(state);
        dest.writeInt(col_status);
        dest.writeInt(rep_status);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(voice_length);
        dest.writeString(comment_num);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(is_sub);
        dest.writeInt(is_recommend);
        dest.writeInt(is_my);
        dest.writeInt(activity_id);
        dest.writeString(activity_title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parceled values, including the images, are declared as
        // file descriptors.
        return 0;
    }

    /**
     * These three ints are parceled in this order, right after the playing byte.
     */
    private int is_sub;
    private int is_recommend;
    private int is_my;

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    /**
     * activity_id and activity_title are the final int and string in the Parcel.
     */
    private int activity_id;
    private String activity_title;

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public int getIs_my() {
        return is_my;
    }

    public void setIs_my(int is_my) {
        this.is_my = is_my;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Rebuilds beans through the Parcel constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<BaseVoiceBean> CREATOR = new Creator<BaseVoiceBean>() {
        @Override
        public BaseVoiceBean createFromParcel(Parcel in) {
            return new BaseVoiceBean(in);
        }

        @Override
        public BaseVoiceBean[] newArray(int size) {
            return new BaseVoiceBean[size];
        }
    };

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

    public String getVoice_length() {
        return voice_length;
    }

    public void setVoice_length(String voice_length) {
        this.voice_length = voice_length;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Leaves img and every string null, so callers reading getImg must handle null.
     */
    public BaseVoiceBean() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it alters this bean.
     */
    public ArrayList<BaseImg> getImg() {
        return img;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setImg(ArrayList<BaseImg> img) {
        this.img = img;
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

    public int getImg_num() {
        return img_num;
    }

    public void setImg_num(int img_num) {
        this.img_num = img_num;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCol_status() {
        return col_status;
    }

    public void setCol_status(int col_status) {
        this.col_status = col_status;
    }

    public int getRep_status() {
        return rep_status;
    }

    public void setRep_status(int rep_status) {
        this.rep_status = rep_status;
    }
}
