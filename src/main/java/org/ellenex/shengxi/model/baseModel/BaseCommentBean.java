/*
 * Models one voice comment as a BaseAnimBean subclass, so it carries the inherited voice length
 * and playing flag. content_length is not a field of its own. Its getter and setter read and write
 * the inherited voice length, so both names refer to one value. The remaining fields are plain
 * holders.
 */
package org.ellenex.shengxi.model.baseModel;

/**
 * 声音回声（语音评论）. content is the voice URL; content_length (seconds) is kept as the
 * inherited voice length so the progress view can play it like any other voice.
 */
public class BaseCommentBean extends BaseAnimBean {
    private int id;
    private int uid;
    private String name;
    private String avatar;
    private String content;//语音地址
    private int voice_id;//所属声音id
    private String from_id;
    private String from_user;//非空表示有对话
    private int comment_count;//对话数量
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String created_at;

    public BaseCommentBean() {
    }

    /**
     * Builds a comment from a voice URL and its length alone. For example, new
     * BaseCommentBean(url, "12") gives getContent() == url and getContent_length() == "12", while
     * id, uid and the rest keep their defaults.
     */
    public BaseCommentBean(String content, String content_length) {
        super(content_length);
        this.content = content;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_length() {
        return getVoice_length();
    }

    /**
     * Writes through to BaseAnimBean, so setting content_length to "8" also makes
     * getVoice_length() return "8".
     */
    public void setContent_length(String content_length) {
        setVoice_length(content_length);
    }

    public int getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(int voice_id) {
        this.voice_id = voice_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getFrom_user() {
        return from_user;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
