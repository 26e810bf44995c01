package org.ellenex.shengxi.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Keeps whole objects (the signed-in user's UserData as "userInfo") as JSON in
 * SharedPreferences.
 */
public class PreferenceTools {
    private static final String FILE_NAME = "shengxi_obj";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public static <T> T getObj(Context context, String key, Class<T> cls) {
        String json = getSp(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, cls);
    }

    public static void saveObj(Context context, String key, Object obj) {
        getSp(context).edit().putString(key, JSON.toJSONString(obj)).apply();
    }
}
