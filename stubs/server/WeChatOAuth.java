// A plain stand-in for WeChat's OAuth server (GET /sns/oauth2/access_token): it turns the code
// that WeChat's answer carried into an access token for one stand-in WeChat account
// (openid "standin-wechat"). An empty code gets WeChat's error answer. The backend replacement
// serves it under /sns/.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

class WeChatOAuth {

    static String answer(Map<String, String> query) {
        JSONObject o = new JSONObject(true);
        String code = query.get("code");
        if (code == null || code.isEmpty()) {
            o.put("errcode", 40029);
            o.put("errmsg", "invalid code");
        } else {
            o.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("expires_in", 7200);
            o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            o.put("openid", "standin-wechat");
            o.put("scope", "snsapi_userinfo");
            o.put("unionid", "standin-wechat-union");
        }
        return o.toJSONString();
    }
}
