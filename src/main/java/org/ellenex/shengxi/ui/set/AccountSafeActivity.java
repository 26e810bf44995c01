/*
 * Shows the account security screen, which lists the bound phone number, a frequency value and one
 * on/off row per third-party account, and lets the user bind or unbind those accounts. Each time
 * the screen starts, request(0) fetches the user profile into mData and sets every toggle's
 * selected state and label from it. Tapping a selected toggle asks for confirmation and then posts
 * an unbind (request(2)). Tapping an unselected one starts that platform's login; the login
 * callback fills the shared mMap and posts a bind (request(1)). After a bind or unbind succeeds,
 * the profile is fetched again, and the "site" entry in mMap decides which toggle is updated.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.Request;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogUnBindLastAccount;
import org.ellenex.shengxi.dialog.DialogUnbind;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespWxData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.WXHelper;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * @Describe 安全设置
 */
public class AccountSafeActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.toggleWeibo)
    ToggleLayoutView mToggleWeibo;
    @BindView(R.id.toggleFb)
    ToggleLayoutView mToggleFb;
    /**
     * Container for the rows shown only when the chosen language counts as China; initData swaps
     * its visibility with the Facebook row.
     */
    @BindView(R.id.linearChina)
    View mLinearChina;
    /**
     * Created in initData and used later by loginQQ and onActivityResult, so initData must run
     * before either of them.
     */
    private Tencent mTencent;
    @BindView(R.id.toggleWechat)
    ToggleLayoutView mToggleWechat;
    @BindView(R.id.toggleQQ)
    ToggleLayoutView mToggleQq;
    @BindView(R.id.viewPhone)
    ViewMoreGroupView mViewPhone;
    @BindView(R.id.viewFrequen)
    ViewMoreGroupView mViewFrequen;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Shared request parameters for every bind and unbind call. "_token" is added once in
     * initData. Each login flow overwrites only its own keys, so keys from an earlier attempt stay
     * in the map unless they are overwritten or removed.
     */
    Map<String, String> mMap = new HashMap<>();
    /**
     * Stays null until the first profile request succeeds; every toggle click checks for null
     * before reading it.
     */
    private UserData mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {
        // Binding has to happen first, because mTintToobar is null until ButterKnife injects it.
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // The QQ SDK instance is built from the app id string and the application context, so it
        // does not hold a reference to this activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The token is read once here, so a token that changes while this screen is open is not
        // picked up by later requests.
        mMap.put("_token", App.s_Token);
        // Uses the saved "language" value if there is one, otherwise "def_Language", and "cn" if
        // neither exists.
        String lang = SPUtils.getString(this, "language",
                SPUtils.getString(this, "def_Language", "cn"));
        // In China mode the domestic rows are visible and Facebook is hidden; in every other case
        // it is the reverse, so only one of the two is ever shown.
        if (AppTools.isChina(lang)) {
            mLinearChina.setVisibility(View.VISIBLE);
            mToggleFb.setVisibility(View.GONE);
        } else {
            mLinearChina.setVisibility(View.GONE);
            mToggleFb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing on every start means that returning from PhoneBindActivity shows the newly
        // bound mobile number without any extra callback.
        request(0);
    }

    @Override
    protected void initEvent() {
        mViewPhone.setOnClickListener(v -> {
            startActivity(new Intent(AccountSafeActivity.this, PhoneBindActivity.class));
        });
        // The selected state mirrors the server's wx_state, so selected means "bound, tap to
        // unbind" and unselected means "tap to log in and bind".
        mToggleWechat.setOnClickListener(v -> {
            if (mData == null) {
                showToast(getString(R.string.string_data_Exception));
                return;
            }
            if (mToggleWechat.isSelected()) {//取消绑定
                // Last-login guard: when no mobile is bound and this is the only linked account, a
                // stronger warning dialog is shown. Example: wx_state=1, every other state 0,
                // mobile "" gives judeUnBind()==1, so DialogUnBindLastAccount appears. With a
                // mobile bound, the normal dialog is shown even if only one account is linked.
                if (TextUtils.isEmpty(mData.getData().getMobile()) && judeUnBind() == 1) {
                    DialogUnBindLastAccount dialog = new DialogUnBindLastAccount(AccountSafeActivity.this);
                    dialog.setOnConfirm(v1 -> {
                        // "site" is written only inside the confirm callback, so dismissing the
                        // dialog leaves mMap unchanged.
                        mMap.put("site", "weixin");
                        request(2);
                    });
                    dialog.show();
                    return;
                }
                DialogUnbind dialogUnbind = new DialogUnbind(AccountSafeActivity.this);
                dialogUnbind.setTextTitle("是否解除微信绑定？");
                dialogUnbind.show();
                dialogUnbind.setClickListener(v12 -> {
                    mMap.put("site", "weixin");
                    request(2);
                });
            } else {//微信登录
                // The progress view stays up until wechatEvent arrives, because the WeChat result
                // comes back as an event and not as a return value.
                mTransLayout.showProgress();
                // A false return means the login was not launched, so the progress view is hidden
                // straight away.
                if (!WXHelper.loginWechat(AccountSafeActivity.this)) {
                    showToast("未安装微信客户端");
                    mTransLayout.showContent();
                }
            }
        });
        mToggleQq.setOnClickListener(v -> {
            if (mData == null) {
                showToast(getString(R.string.string_data_Exception));
                return;
            }
            if (mToggleQq.isSelected()) {//取消绑定
                if (TextUtils.isEmpty(mData.getData().getMobile()) && judeUnBind() == 1) {
                    DialogUnBindLastAccount dialog = new DialogUnBindLastAccount(AccountSafeActivity.this);
                    dialog.setOnConfirm(v1 -> {
                        mMap.put("site", "qq");
                        request(2);
                    });
                    dialog.show();
                    return;
                }
                DialogUnbind dialogUnbind = new DialogUnbind(AccountSafeActivity.this);
                dialogUnbind.setTextTitle("是否解除QQ绑定？");
                dialogUnbind.show();
                dialogUnbind.setClickListener(v12 -> {
                    mMap.put("site", "qq");
                    request(2);
                });
            } else {//QQ登录
                // The client check runs before showProgress, so the early return leaves the
                // content view showing.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (!qq.isClientValid()) {
                    showToast("未安装QQ客户端");
                    return;
                }
                mTransLayout.showProgress();
                loginQQ();
            }
        });
        mToggleWeibo.setOnClickListener(v -> {
            if (mData == null) {
                showToast(getString(R.string.string_data_Exception));
                return;
            }
            if (mToggleWeibo.isSelected()) {//取消绑定
                if (TextUtils.isEmpty(mData.getData().getMobile()) && judeUnBind() == 1) {
                    DialogUnBindLastAccount dialog = new DialogUnBindLastAccount(AccountSafeActivity.this);
                    dialog.setOnConfirm(v1 -> {
                        mMap.put("site", "weibo");
                        request(2);
                    });
                    dialog.show();
                    return;
                }
                DialogUnbind dialogUnbind = new DialogUnbind(AccountSafeActivity.this);
                dialogUnbind.setTextTitle("是否解除微博绑定？");
                dialogUnbind.show();
                dialogUnbind.setClickListener(v12 -> {
                    mMap.put("site", "weibo");
                    request(2);
                });
            } else {//微博登录
                Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!sinaWeibo.isClientValid()) {
                    showToast("未安装微博客户端");
                    return;
                }
                mTransLayout.showProgress();
                sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The Weibo result is keyed by the "uid" entry instead of "open_id".
                        mMap.put("access_token", platform.getDb().getToken());
                        mMap.put("site", "weibo");
                        mMap.put("uid", platform.getDb().getUserId());
                        // Removes any "open_id" left in the shared map by an earlier QQ or WeChat
                        // attempt, so it is not sent along with the Weibo bind.
                        mMap.remove("open_id");
                        // The bind request, and the view updates it triggers, are handed to
                        // runOnUiThread instead of being started directly inside the SDK callback.
                        runOnUiThread(() -> request(1));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        mTransLayout.showContent();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        mTransLayout.showContent();
                    }
                });
                // The listener is attached before showUser starts authorization, so the callbacks
                // above receive its result.
                sinaWeibo.SSOSetting(false);
                sinaWeibo.showUser(null);       //授权并获取用户信息
                sinaWeibo.removeAccount(true);  //移除授权信息
            }
        });
        mToggleFb.setOnClickListener(v -> {
            if (mData == null) {
                showToast(getString(R.string.string_data_Exception));
                return;
            }
            if (mToggleFb.isSelected()) {//取消绑定
                if (TextUtils.isEmpty(mData.getData().getMobile()) && judeUnBind() == 1) {
                    DialogUnBindLastAccount dialog = new DialogUnBindLastAccount(AccountSafeActivity.this);
                    dialog.setOnConfirm(v1 -> {
                        mMap.put("site", "fb");
                        request(2);
                    });
                    dialog.show();
                    return;
                }
                DialogUnbind dialogUnbind = new DialogUnbind(AccountSafeActivity.this);
                // The title comes from a format string resource with the platform name filled in,
                // unlike the fixed Chinese titles used for the other platforms.
                String fb = getString(R.string.string_unbind_morePlat);
                dialogUnbind.setTextTitle(String.format(fb, "FaceBook"));
                dialogUnbind.show();
                dialogUnbind.setClickListener(v12 -> {
                    mMap.put("site", "fb");
                    request(2);
                });
            } else {//FB登录
                // Unlike the QQ and Weibo branches, the client check and showProgress happen
                // inside authorize.
                authorize();
            }
        });
    }

    /**
     * 获取已绑定账号数量
     */
    private int judeUnBind() {
        // Counts how many of the four *_state flags equal 1, giving a value from 0 to 4. It reads
        // mData without a null check, so callers must have checked mData first.
        int i = 0;
        if (mData.getData().getWx_state() == 1) {
            i++;
        }
        if (mData.getData().getWb_state() == 1) {
            i++;
        }
        if (mData.getData().getQq_state() == 1) {
            i++;
        }
        if (mData.getData().getFb_state() == 1) {
            i++;
        }
        return i;
    }

    /**
     * Facebook账号登录
     */
    private void authorize() {
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        // If ShareSDK has no Facebook platform configured, nothing happens and no progress view is
        // shown.
        if (facebook != null) {
            if (!facebook.isClientValid()) {
                showToast("Not install Facebook");
                return;
            }
            mTransLayout.showProgress();
            // Clears any existing authorization so that showUser asks the user again instead of
            // reusing the old session.
            if (facebook.isAuthValid()) {
                facebook.removeAccount(true);
            }
            facebook.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Besides the token and uid, this flow also adds "nickname" and "headimgurl",
                    // which stay in the shared map for later requests.
                    mMap.put("access_token", platform.getDb().getToken());
                    mMap.put("uid", platform.getDb().getUserId());
                    mMap.put("nickname", platform.getDb().getUserName());
                    mMap.put("nickname", platform.getDb().getUserName());
                    mMap.put("headimgurl", platform.getDb().getUserIcon());
                    mMap.put("site", "fb");
                    request(1);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    mTransLayout.showContent();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    mTransLayout.showContent();
                }
            });
            facebook.SSOSetting(false);
            facebook.showUser(null);       //授权并获取用户信息
            facebook.removeAccount(true);  //移除授权信息
        }
    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        // Subclasses the base listener and replaces only paserObj, so error and cancel still just
        // hide the progress view.
        mUiListener = new QQLoginUI() {
            @Override
            protected void paserObj(JSONObject object) {
                try {
                    // The SDK takes the expiry as a string, so the integer "expires_in" value is
                    // converted. Any missing key throws JSONException, which is printed, and no
                    // bind request is sent.
                    mTencent.setAccessToken(object.getString("access_token"),
                            String.valueOf(object.getInt("expires_in")));
                    mTencent.setOpenId(object.getString("openid"));
                    mMap.put("access_token", object.getString("access_token"));
                    mMap.put("open_id", object.getString("openid"));
                    mMap.put("site", "qq");
                    request(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The scope "all" is requested. Keeping the listener in mUiListener ties it to this login
        // attempt.
        mTencent.login(this, "all", mUiListener);
    }

    @Override
    protected void request(int flag) {
        // Every branch shows the progress view first, and each of its callbacks restores the
        // content view.
        mTransLayout.showProgress();
        // Flag 0 fetches the profile with GET, flag 1 posts mMap to bind, and flag 2 posts mMap to
        // unbind.
        if (flag == 0) {
            String url = "https://api.app.example/user_info?device=android";
            mHelper.NetObject(Request.Method.GET, url, null, UserData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    mData = (UserData) o;
                    mViewFrequen.setMsgCount(mData.getData().getFrequency_id());
                    // An empty mobile is shown as the "not logged in" string instead of a blank
                    // value.
                    mViewPhone.setMsgCount(TextUtils.isEmpty(mData.getData().getMobile()) ?
                            getResources().getString(R.string.string_unLogin) : mData.getData().getMobile());
                    mToggleQq.setSelected(mData.getData().getQq_state() == 1);
                    mToggleWeibo.setSelected(mData.getData().getWb_state() == 1);
                    mToggleWechat.setSelected(mData.getData().getWx_state() == 1);
                    // A label is rewritten only when the name is not empty, so an empty name
                    // leaves whatever text the row already had.
                    if (!TextUtils.isEmpty(mData.getData().getQq_name()))
                        mToggleQq.setText("QQ 账号：" + mData.getData().getQq_name());
                    if (!TextUtils.isEmpty(mData.getData().getWx_name()))
                        mToggleWechat.setText("微信账号：" + mData.getData().getWx_name());
                    if (!TextUtils.isEmpty(mData.getData().getWb_name()))
                        mToggleWeibo.setText("微博账号：" + mData.getData().getWb_name());
                    if (!TextUtils.isEmpty(mData.getData().getFb_name()))
                        mToggleFb.setText("FaceBook：" + mData.getData().getFb_name());
                    mToggleFb.setSelected(mData.getData().getFb_state() == 1);
                    mTransLayout.showContent();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 1) {
            String url = "https://api.app.example/bind?device=android";
            mHelper.NetObject(Request.Method.POST, url, mMap, String.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The toggle is set at once for quick feedback, and the request(0) call below
                    // then re-syncs every row from the server.
                    String site = mMap.get("site");
                    switch (site) {
                        case "weixin":
                            mToggleWechat.setSelected(true);
                            break;
                        case "qq":
                            mToggleQq.setSelected(true);
                            break;
                        case "weibo":
                            mToggleWeibo.setSelected(true);
                            break;
                        case "fb":
                            mToggleFb.setSelected(true);
                            break;
                    }
                    request(0);
                    // This runs right after request(0) has shown the progress view again, so the
                    // content view appears before the refreshed profile arrives.
                    mTransLayout.showContent();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    // Server-side rejections show the server's message, while transport failures
                    // in onFailed only hide the progress view.
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 2) {
            String url = "https://api.app.example/un_bind?device=android";
            mHelper.NetObject(Request.Method.POST, url, mMap, BaseResp.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    String site = mMap.get("site");
                    switch (site) {
                        case "weixin":
                            mToggleWechat.setSelected(false);
                            // Resets the label to its bare prefix, because the profile refresh
                            // only rewrites labels whose name is not empty.
                            mToggleWechat.setText("微信账号：");
                            break;
                        case "qq":
                            mToggleQq.setSelected(false);
                            mToggleQq.setText("QQ 账号：");
                            break;
                        case "weibo":
                            mToggleWeibo.setSelected(false);
                            mToggleWeibo.setText("微博账号：");
                            break;
                        case "fb":
                            mToggleFb.setSelected(false);
                            mToggleFb.setText("FaceBook：");
                            break;
                    }
                    request(0);
                    mTransLayout.showContent();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so it can update views and start the request directly. Null
     * data ends the WeChat attempt by hiding the progress view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatEvent(WeChatEvent event) {
        if (event.getData() == null) {
            mTransLayout.showContent();
            return;
        }
        mMap.put("access_token", event.getData().getAccess_token());
        mMap.put("open_id", event.getData().getOpenid());
        // Only the WeChat flow adds the "unid" entry, taken from the union id.
        mMap.put("unid", event.getData().getUnionid());
        mMap.put("site", "weixin");
        request(1);
    }

    /**
     * Carries the WeChat authorization response to wechatEvent; data may be null, and wechatEvent
     * treats that as no result.
     */
    public static class WeChatEvent {
        private RespWxData data;

        public WeChatEvent(RespWxData data) {
            this.data = data;
        }

        public RespWxData getData() {
            return data;
        }
    }

    /**
     * The base QQ listener. onComplete casts the result to JSONObject and passes it to paserObj,
     * which does nothing here, so plain instances only react to error and cancel.
     */
    private class QQLoginUI implements IUiListener {

        @Override
        public void onComplete(Object object) {
            paserObj((JSONObject) object);
        }

        protected void paserObj(JSONObject object) {
        }

        @Override
        public void onError(UiError uiError) {
            mTransLayout.showContent();
        }

        @Override
        public void onCancel() {
            mTransLayout.showContent();
        }
    }

    /**
     * Replaced on every loginQQ call, so only the latest attempt's listener is kept.
     */
    private QQLoginUI mUiListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These calls get fresh base listeners whose paserObj is empty, so they cannot start a
        // bind request themselves.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUI());
        Tencent.handleResultData(data, new QQLoginUI());
        // Hides the progress view after any returning activity, whatever its request code.
        mTransLayout.showContent();
        // Only this request code is forwarded to mTencent; all other results skip the SDK
        // instance.
        if (requestCode == 11101) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
