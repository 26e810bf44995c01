/*
 * Stand-in for the NetEase IM UI kit: display names. A user's title is the name in the IM cloud's
 * profile of the account; until that is known it is the account. The first ask for an account
 * fetches its profile from the IM cloud's stand-in (GET /nim_user/<account> of the backend
 * replacement, which holds the profiles the app's server would give the cloud); when it comes, the
 * local message service keeps the name and the UserInfoObservers are told.
 */
package com.netease.nim.uikit.business.uinfo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ellenex.shengxi.core.http.ApiHost;

public class UserInfoHelper {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        LocalMsgService service = LocalMsgService.getInstance();
        if (!service.hasUserInfo(account)) {
            service.putUserName(account, null);
            fetchUserInfo(service, account);
        }
        String name = service.getUserName(account);
        return TextUtils.isEmpty(name) ? account : name;
    }

    private static void fetchUserInfo(LocalMsgService service, String account) {
        Request request = new Request.Builder().url(ApiHost.map("https://im.chat-service.example/nim_user/" + account)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject data = JSON.parseObject(response.body().string()).getJSONObject("data");
                if (data == null) {
                    return;
                }
                String name = data.getString("name");
                mainHandler.post(() -> {
                    service.putUserName(account, name);
                    NimUIKit.getUserInfoObservable().notifyUserInfoChanged(Collections.singletonList(account));
                });
            }
        });
    }
}
