/*
 * Stand-in for the app's addition to the NetEase IM UI kit: a tap on a picture message.
 */
package com.netease.nim.uikit.shengxiDiy;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IClickCallBack {

    void imgClick(IMMessage msg);
}
