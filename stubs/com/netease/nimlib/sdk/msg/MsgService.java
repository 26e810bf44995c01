/*
 * Stand-in for the NetEase IM SDK: the message service as the app calls it (served by
 * LocalMsgService).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface MsgService {

    /**
     * Drops every stored message of the session and its unread count; the recent contact stays.
     */
    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    /**
     * Unread messages over all sessions.
     */
    int getTotalUnreadCount();
}
