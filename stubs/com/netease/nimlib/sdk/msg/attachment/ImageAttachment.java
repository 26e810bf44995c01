/*
 * Stand-in for the NetEase IM SDK: a picture attachment. A local picture is its own thumbnail.
 */
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {

    public String getThumbPath() {
        return path;
    }
}
