/*
 * Stand-in for the NetEase IM UI kit: an extra action of a chat (icon and title resources); a
 * subclass does its work in onClick and sends in the session it was given with setSession.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseAction {

    private final int iconResId;
    private final int titleId;
    private String account;
    private SessionTypeEnum sessionType;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    /**
     * The session (the other party's account and the session type) this action works in.
     */
    public void setSession(String account, SessionTypeEnum sessionType) {
        this.account = account;
        this.sessionType = sessionType;
    }

    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    protected void sendMessage(IMMessage message) {
        LocalMsgService.getInstance().sendMessage(message);
    }

    public abstract void onClick();
}
