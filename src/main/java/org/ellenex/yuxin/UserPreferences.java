package org.ellenex.yuxin;

import org.ellenex.shengxi.tools.SPUtils;

/**
 * IM user settings kept in SharedPreferences.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notificationToggle";

    /**
     * Whether chat messages raise notifications; on until switched off.
     */
    public static boolean getNotificationToggle() {
        return SPUtils.getBoolean(DemoCache.getContext(), KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        SPUtils.setBoolean(DemoCache.getContext(), KEY_NOTIFICATION_TOGGLE, on);
    }
}
