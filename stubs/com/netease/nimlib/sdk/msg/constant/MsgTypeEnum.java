/*
 * Stand-in for the NetEase IM SDK: the kinds of message the local service carries.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    tip
}
