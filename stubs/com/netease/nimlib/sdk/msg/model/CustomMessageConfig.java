/*
 * Stand-in for the NetEase IM SDK: per-message options; enablePush says whether the message may
 * raise a push notification.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    public boolean enablePush = true;
}
