/*
 * Stand-in for the NetEase IM SDK: makes the messages this user sends (from the signed-in
 * account, direction Out, stamped now).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    /**
     * The picture stays where it is: the attachment keeps its path, size and display name.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName);
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.setAttachment(attachment);
        return message;
    }

    /**
     * A tip line in the session; its text is set with setContent.
     */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        IMMessage message = new IMMessage(sessionId, sessionType, msgType);
        message.setFromAccount(LocalMsgService.getInstance().getAccount());
        message.setDirect(MsgDirectionEnum.Out);
        return message;
    }
}
