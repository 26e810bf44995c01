/*
 * Stand-in for the Tencent QQ open SDK: QQ sign-in. No QQ client is installed on this device, so
 * login reports onError at once, and an answer for the QQ login request code (11101) without a
 * QQ result is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private static final int REQUEST_LOGIN = 11101;
    private static final int ERROR_NO_CLIENT = -1;

    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, "QQ client is not installed", null));
        return ERROR_NO_CLIENT;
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
