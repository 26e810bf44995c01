/*
 * Stand-in for the NetEase IM SDK: how a new-message notification alerts (ring, vibrate).
 * Both are on until the user turns them off.
 */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {

    public boolean ring = true;

    public boolean vibrate = true;
}
