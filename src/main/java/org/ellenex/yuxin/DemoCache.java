package org.ellenex.yuxin;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;

/**
 * IM-side cache: the application context, the signed-in IM account and the status bar
 * notification config.
 */
public class DemoCache {
    private static Context context;
    private static StatusBarNotificationConfig notificationConfig;

    /**
     * Set once by the Application.
     */
    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The IM account is the signed-in user's uid. It is taken from the saved "userInfo";
     * null when nobody is signed in.
     */
    public static String getAccount() {
        UserData user = PreferenceTools.getObj(context, "userInfo", UserData.class);
        if (user == null || user.getData() == null) {
            return null;
        }
        return user.getData().getUid() + "";
    }

    /**
     * One shared config; ring and vibrate start from the saved "msgRing"/"msgVibrate" (on by
     * default).
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
            notificationConfig.ring = SPUtils.getBoolean(context, "msgRing", true);
            notificationConfig.vibrate = SPUtils.getBoolean(context, "msgVibrate", true);
        }
        return notificationConfig;
    }
}
