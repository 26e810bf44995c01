/*
 * Stand-in for the NetEase IM SDK: the kind of session; the app has only one-to-one chats.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
