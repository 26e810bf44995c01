/*
 * Builds the JSON string sent for a custom IM attachment by wrapping its type number and its
 * payload object under two fixed keys.
 */
package org.ellenex.yuxin.extention;

import com.alibaba.fastjson.JSONObject;

/**
 * Wire format of custom IM attachments: {"type": <CustomAttachmentType>, "data": {...}}.
 */
public class CustomAttachParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        object.put(KEY_DATA, data);
        return object.toJSONString();
    }
}
