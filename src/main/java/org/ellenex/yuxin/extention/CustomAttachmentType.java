package org.ellenex.yuxin.extention;

/**
 * 定义自定义消息类型体，用来标识不同的自定义消息
 */

public interface CustomAttachmentType {

    /**
     * 消息示例
     */
    //石头剪刀布
    int Guess = 1;
    //阅后即焚
    int SnapChat = 2;
    //贴图表情
    int Sticker = 3;
    //白板会话邀请
    int RTS = 4;
    //普通红包
    int RedPacket = 5;
    //已拆开的红包
    int OpenedRedPacket = 6;
}
