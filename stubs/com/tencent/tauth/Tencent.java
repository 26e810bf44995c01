/*
 * Stand-in for the Tencent QQ open SDK: QQ sign-in. QQ's service is not reachable, so login signs
 * in at once as the stand-in account "standin-qq" with a fresh token and reports onComplete with
 * QQ's answer {access_token, expires_in, openid}; an answer for the QQ login request code (11101)
 * without a QQ result is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;
    private static final int ERROR_ANSWER = -1;

    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("access_token", Long.toHexString(new Random().nextLong()))
                    .put("expires_in", 7776000).put("openid", "standin-qq"));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_ANSWER, e.toString(), null));
        }
        return 0;
    }

    /** No login was started, so there is no answer to take. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        listener.onCancel();
        return true;
    }

    /** No QQ client writes a result into data. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
