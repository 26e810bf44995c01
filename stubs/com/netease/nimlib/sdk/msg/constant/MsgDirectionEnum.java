/*
 * Stand-in for the NetEase IM SDK: whether this user sent a message (Out) or received it (In).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
