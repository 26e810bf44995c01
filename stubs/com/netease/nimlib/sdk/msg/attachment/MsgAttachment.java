/*
 * Stand-in for the NetEase IM SDK: what a non-text message carries.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    /**
     * The attachment as JSON; send true leaves out what only this device needs (the local path).
     */
    String toJson(boolean send);
}
