/*
 * Stand-in for the NetEase IM UI kit (with the app's notifyContaceCount added): what the
 * recent-contacts list reports to its host and asks it for.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {

    /** The list was first loaded. */
    void onRecentContactsLoaded();

    /** The unread messages over all listed contacts. */
    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The line shown for a last message with an attachment; null shows the default. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The line shown for a last tip message; null shows the tip's text. */
    String getDigestOfTipMsg(RecentContact recent);

    /** The number of listed contacts, after each load or change. */
    void notifyContaceCount(int count);
}
