/*
 * Holds one image or one title row, with url, time, title and the select flag. It supports two
 * transport paths. One is Parcel, whose constructor and writeToParcel must keep the same order.
 * The other is Java serialization of the fields.
 */
package org.ellenex.shengxi.model.baseModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片 {url, time}. In the album list a bean with select true is a date title row instead of
 * an image. Parcelable inside BaseVoiceBean; Serializable because image lists travel as an
 * ArrayList extra to the picture viewer.
 */
public class BaseImg implements Parcelable, Serializable {
    private String url;
    private String time;
    private String title;
    private boolean select;

    public BaseImg() {
    }

    public BaseImg(String url) {
        this.url = url;
    }

    /**
     * Title-row constructor: url and time stay null, so new BaseImg(true, "date") yields a row
     * with no image.
     */
    public BaseImg(boolean select, String title) {
        this.select = select;
        this.title = title;
    }

    protected BaseImg(Parcel in) {
        url = in.readString();
        time = in.readString();
        title = in.readString();
        // select is stored as one byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(time);
        dest.writeString(title);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild BaseImg objects and typed arrays from a Parcel.
     */
    public static final Creator<BaseImg> CREATOR = new Creator<BaseImg>() {
        @Override
        public BaseImg createFromParcel(Parcel in) {
            return new BaseImg(in);
        }

        @Override
        public BaseImg[] newArray(int size) {
            return new BaseImg[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
