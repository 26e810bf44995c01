/*
 * One user row with id, name, avatar, follow flag and an optional remark, and no logic. remark
 * stays null when not set, so any display that prefers it over name needs a null check.
 */
package org.ellenex.shengxi.model.baseModel;

/**
 * 用户列表项（粉丝、关注、搜索、聊天）. remark is only sent for the own follow list.
 */
public class BaseFansBean {
    private int uid;
    private String name;
    private String avatar;
    private int is_sub;//1 已关注
    private String remark;//备注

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

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
