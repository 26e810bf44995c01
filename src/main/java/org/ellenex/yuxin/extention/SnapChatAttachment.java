/*
 * A burn-after-reading file attachment that writes its path, md5, url and size to JSON and reads
 * the same keys back in load. The JSON is wrapped by CustomAttachParser.packData under the
 * SnapChat type, which is how the parser tells this message kind apart.
 */
package org.ellenex.yuxin.extention;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息
 */

public class SnapChatAttachment extends FileAttachment {
    // 协议字段
    private static final String KEY_PATH = "path";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MD5 = "md5";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject data) {
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is written only when the JSON is not being sent, so it stays on this
            // device.
            if (!send && !TextUtils.isEmpty(path))
                data.put(KEY_PATH, path);
            if (!TextUtils.isEmpty(md5))
                data.put(KEY_MD5, md5);
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // A missing size key gives 0 instead of failing.
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0;

    }
}
