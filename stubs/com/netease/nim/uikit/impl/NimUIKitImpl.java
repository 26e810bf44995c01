/*
 * Stand-in for the NetEase IM UI kit: holds the listeners the chat list reports taps to (the
 * avatar listener and the app's picture callback).
 */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.shengxiDiy.IClickCallBack;

public class NimUIKitImpl {

    private static SessionEventListener sessionListener;
    private static IClickCallBack iClickCallBack;

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setIClickCallBack(IClickCallBack callBack) {
        iClickCallBack = callBack;
    }

    public static IClickCallBack getIClickCallBack() {
        return iClickCallBack;
    }
}
