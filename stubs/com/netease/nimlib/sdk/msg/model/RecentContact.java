/*
 * Stand-in for the NetEase IM SDK: one session in the recent-contact list, as LocalMsgService
 * saw it when the list was made: its last message (none after the history was cleared) and its
 * unread count.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

public class RecentContact implements Serializable {

    private final String contactId;
    private final IMMessage lastMessage;
    private final int unreadCount;

    public RecentContact(String contactId, IMMessage lastMessage, int unreadCount) {
        this.contactId = contactId;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The last message's type, or null when the session has no messages. */
    public MsgTypeEnum getMsgType() {
        return lastMessage == null ? null : lastMessage.getMsgType();
    }

    public String getContent() {
        return lastMessage == null ? "" : lastMessage.getContent();
    }

    public MsgAttachment getAttachment() {
        return lastMessage == null ? null : lastMessage.getAttachment();
    }
}
