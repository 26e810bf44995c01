/*
 * Reads and writes single booleans and strings in the app-private preferences file named by
 * FILE_NAME. Each call fetches that file through getSp, so callers need no setup or instance.
 */
package org.ellenex.shengxi.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values kept in the app's SharedPreferences (language, session cookie, guide flags,
 * notification ring/vibrate).
 */
public class SPUtils {
    /**
     * This file is kept apart from the "shengxi_obj" file that PreferenceTools uses, so a key here
     * cannot clash with a stored object.
     */
    private static final String FILE_NAME = "shengxi_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, yet a read straight afterwards already returns
        // the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }
}
