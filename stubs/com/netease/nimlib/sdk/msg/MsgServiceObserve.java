/*
 * Stand-in for the NetEase IM SDK: the registrations for message-service events as the app calls
 * them (served by LocalMsgService).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgServiceObserve {

    /**
     * register true adds the observer, false removes it.
     */
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
