/*
 * Stand-in for the NetEase IM SDK: the client's entry point. Every service the app asks for is
 * the one local message service of this device (LocalMsgService); the notification switch and
 * the status-bar config are kept here for the run.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.LocalMsgService;

public class NIMClient {

    private static boolean notificationEnabled = true;
    private static StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    /**
     * Starts the SDK for this app process (from Application.onCreate): an empty local message
     * service, notifications on, the default status-bar config.
     */
    public static void init() {
        LocalMsgService.init();
        notificationEnabled = true;
        notificationConfig = new StatusBarNotificationConfig();
    }

    /**
     * MsgService and MsgServiceObserve are both served by the local message service.
     */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalMsgService.getInstance());
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return notificationConfig;
    }
}
