package org.ellenex.shengxi.tools;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat open SDK. The result comes back to the WeChat entry
 * activity, which posts it on EventBus.
 */
public class WXHelper {
    /**
     * WeChat open platform app id (a placeholder, like the QQ one in the login screens).
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Sends the authorisation request. False when WeChat is not installed.
     */
    public static boolean loginWechat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "shengxi_login";
        api.sendReq(req);
        return true;
    }
}
