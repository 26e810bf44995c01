/*
 * Handles the callback intent that the WeChat SDK delivers after a login request: onCreate or
 * onNewIntent hands the intent to the SDK, which calls onReq or onResp. A successful SendAuth
 * response's code is exchanged with a GET request for a token, and the JSON reply is parsed into
 * RespWxData. Every outcome goes through post, which broadcasts one result to both the login and
 * account screens and closes the activity.
 */
package org.ellenex.shengxi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.ellenex.shengxi.core.http.HttpHelper;
import org.ellenex.shengxi.model.RespWxData;
import org.ellenex.shengxi.tools.WXHelper;
import org.ellenex.shengxi.ui.LoginActivity;
import org.ellenex.shengxi.ui.set.AccountSafeActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answer to the login request of WXHelper. The code it carries is turned into
 * an access token with WeChat's OAuth server, and the result (null when refused or failed) is
 * posted as LoginActivity.WechatLoginEvent and AccountSafeActivity.WeChatEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * WeChat open platform app secret (a placeholder, like the app id in WXHelper).
     */
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, WXHelper.APP_ID, false);
        // handleIntent returns false for an intent the SDK does not recognise; no callback would
        // then finish the activity, so it closes here.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when the running activity is reused.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled, denied or non-login responses post null at once, with no network call.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            post(null);
            return;
        }
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WXHelper.APP_ID + "&secret=" + APP_SECRET
                + "&code=" + ((SendAuth.Resp) baseResp).code + "&grant_type=authorization_code";
        new HttpHelper(this).NetObject(Request.Method.GET, url, null, String.class, o -> {
            RespWxData data = new Gson().fromJson((String) o, RespWxData.class);
            // An empty access token counts as failure, so listeners get either null or data
            // holding a token.
            post(TextUtils.isEmpty(data.getAccess_token()) ? null : data);
        }, error -> post(null));
    }

    private void post(RespWxData data) {
        // Both events carry the same data, so whichever screen started the login receives it.
        EventBus.getDefault().post(new LoginActivity.WechatLoginEvent(data));
        EventBus.getDefault().post(new AccountSafeActivity.WeChatEvent(data));
        finish();
    }
}
