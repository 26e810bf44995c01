/*
 * An input-panel action that, when clicked, builds a tip message with fixed text for the current
 * account and session type, turns off push for it, and sends it through BaseAction.
 */
package org.ellenex.yuxin.extention;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.ellenex.shengxi.R;

/**
 * 发送一条Tip测试消息的操作
 */
public class TipAction extends BaseAction {

    public TipAction() {
        super(R.mipmap.ic_launcher, kevin.togglelibrary.R.string.app_name );
    }

    @Override
    public void onClick() {
        //构造tip消息
        IMMessage message = MessageBuilder.createTipMessage(getAccount(), getSessionType());
        message.setContent("一条Tip测试消息");
        //关闭推送
        CustomMessageConfig config = new CustomMessageConfig();
        // The config is attached before sending, so the tip reaches the other side without a push
        // notification.
        config.enablePush = false;
        message.setConfig(config);
        //发送给对方
        sendMessage(message);
    }

}
