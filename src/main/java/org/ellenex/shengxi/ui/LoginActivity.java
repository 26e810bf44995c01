/*
 * Runs the login screen, where a user signs in by phone number or through QQ, Weibo, WeChat or
 * Facebook. initData prepares a voice cache folder on external storage, picks which third-party
 * buttons to show from the stored language, and calls request(2) to fetch a session token. Each
 * login path writes its parameters into the shared mMap and then calls request with a flag: 0
 * verifies the phone number, 3 posts a third-party login. The server reply then opens the sign-up,
 * verification-code, voice-recording or main screen. WeChat results arrive as a WechatLoginEvent
 * through wechatEvent rather than through a click callback.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespWxData;
import org.ellenex.shengxi.model.TokenData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VerifyData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.WXHelper;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TransLayout;

public class LoginActivity extends BaseNormalUi {

    /**
     * onActivityResult matches the country picker's reply against REQUEST_NATIONAL, and
     * onRequestPermissionsResult matches the storage prompt against REQUEST_PERMISSION.
     */
    private static final int REQUEST_NATIONAL = 0;
    private static final int REQUEST_PERMISSION = 1;
    @BindView(R.id.number)
    EditText mEtNumber;
    @BindView(R.id.nationalNum)
    TextView mTvNationalNum;
    @BindView(R.id.getCode)
    Button mBtnCode;
    @BindView(R.id.tv_Sign)
    TextView mTvSign;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.linear_China)
    LinearLayout mLinearChina;
    @BindView(R.id.img_Weibo)
    ImageView mIvWeibo;
    @BindView(R.id.iv_QQ)
    ImageView mIvQQ;
    @BindView(R.id.iv_Wechat)
    ImageView mIvWechat;
    @BindView(R.id.iv_Fb)
    ImageView mIvFb;


    /**
     * Static handle to the live login screen: it is set in initData and cleared in onDestroy.
     */
    public static LoginActivity sLoginActivity;
    /**
     * Every request sends this same map, and keys are only added or overwritten, never removed. So
     * "_token" from the token reply, and anything an earlier attempt stored such as "mobile", goes
     * along with later posts.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Created in initData and used by loginQQ to start the QQ login and to store the token it
     * returns.
     */
    private Tencent mTencent;
    private QQLoginUI mUiListener;
    /**
     * Holds the openid from the latest QQ login reply.
     */
    private String openId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Assigned first, so the static handle is set even before the permission prompt appears.
        sLoginActivity = this;
        // Runtime permission prompts exist only from Android 6.0. Below that, mkdirs runs at once;
        // when a prompt is shown, it runs later from onRequestPermissionsResult, and only if the
        // user grants access.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION
                );
            } else {
                mkdirs();
            }
        } else {
            mkdirs();
        }

        // The language comes from the "language" preference, falling back to "def_Language" and
        // then to "cn".
        String language = SPUtils.getString(this, "language", SPUtils.getString(this, "def_Language", "cn"));
        // For a Chinese language the row of Chinese platforms is shown and Facebook is hidden;
        // otherwise the reverse.
        if (AppTools.isChina(language)) {
            mLinearChina.setVisibility(View.VISIBLE);
            mIvFb.setVisibility(View.GONE);
        } else {
            mLinearChina.setVisibility(View.GONE);
            mIvFb.setVisibility(View.VISIBLE);
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Asks for the session token at startup so that "_token" can join mMap before the user
        // submits anything.
        request(2);
    }

    private void mkdirs() {
        // mkdirs creates any missing parent folders too; its boolean result is ignored.
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void initEvent() {
        mBtnCode.setOnClickListener(v -> {
            // 验证手机号是否被注册  让用户输入验证码 登录
            if (AppTools.isEmptyEt(mEtNumber, 0)) {
                return;
            } else {
                // The plus sign shown in the country field is stripped for the server, so "+44" is
                // sent as "44".
                mMap.put("mobile", mEtNumber.getText().toString().trim());
                mMap.put("national", mTvNationalNum.getText().toString().trim().replace("+", ""));
                request(0);
            }
        });
        mTvNationalNum.setOnClickListener(v ->
        {
            // The chosen country comes back in onActivityResult under REQUEST_NATIONAL.
            startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_NATIONAL);
        });
        // Unlike the map, this passes the national code with its plus sign still in place.
        mTvSign.setOnClickListener(v ->
                startActivity(new Intent(this, SignActivity.class).putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")).putExtra("national", mTvNationalNum.getText().toString().trim())));
        mIvQQ.setOnClickListener(v -> {

            // ShareSDK is used only to check that the QQ client is installed; the login itself
            // goes through the Tencent SDK in loginQQ.
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (!qq.isClientValid()) {
                showToast("未安装QQ客户端");
            } else {
                loginQQ();
            }
        });
        mIvWeibo.setOnClickListener(v -> {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (!weibo.isClientValid()) {
                showToast("未安装微博客户端");
            } else {
                // The progress view stays up until a callback fires: errors and cancels hide it,
                // and success hands off to request(3).
                mTransLayout.showProgress();

                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Weibo login sends the platform token, the site tag and the user id.
                        mMap.put("access_token", platform.getDb().getToken());
                        mMap.put("site", "weibo");
                        mMap.put("uid", platform.getDb().getUserId());
                        request(3);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        mTransLayout.showContent();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        mTransLayout.showContent();
                    }
                });  // 设置授权事件回调
// 获取用户信息 + 删除授权
                plat.SSOSetting(false);
                plat.showUser(null);
                plat.removeAccount(true);


            }
        });
        mIvWechat.setOnClickListener(v -> {
            // A false return means the WeChat client is missing; the login result itself is
            // handled in wechatEvent.
            if (!WXHelper.loginWechat(this)) {
                showToast("未安装微信客户端");
            }
        });
        mIvFb.setOnClickListener(v -> {
            authorize();
        });
    }


    /**
     * Starts a Facebook login, first clearing any saved valid authorization. On success it fills
     * mMap with token, uid, nickname and avatar, then posts request(3).
     */
    private void authorize() {
        Platform plat = ShareSDK.getPlatform(Facebook.NAME);
        if (plat != null) {
            if (!plat.isClientValid()) {
                showToast("Not install Facebook");

            } else {
                mTransLayout.showProgress();
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        mMap.put("access_token", platform.getDb().getToken());
                        mMap.put("uid", platform.getDb().getUserId());
                        mMap.put("nickname", platform.getDb().getUserName());
                        // Facebook is the only path that also sends the nickname and avatar URL.
                        mMap.put("headimgurl", platform.getDb().getUserIcon());
                        mMap.put("site", "fb");
                        request(3);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("1234", throwable.toString());
                        mTransLayout.showContent();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("1234", "onCancel");
                        mTransLayout.showContent();
                    }
                });  // 设置授权事件回调
// 获取用户信息 + 删除授权

                plat.SSOSetting(false);
                plat.showUser(null);
                plat.removeAccount(true);


            }
        }
    }

    /**
     * Flag 0 verifies a phone number, flag 2 fetches the session token, and flag 3 posts a
     * third-party login built from mMap.
     */
    @Override
    protected void request(int flag) {
        // Progress is shown for every flag, and each listener's callbacks hide it again.
        mTransLayout.showProgress();
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/verify_mobile?device=android", mMap, VerifyData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    mTransLayout.showContent();
                    VerifyData data = (VerifyData) o;
                    // A payload code of 201 sends the user to sign up. Any other code opens the
                    // verification-code screen with phone, national code and extrlInfo, and shows
                    // the server's message.
                    if (data.getData().getCode() == 201) {
                        // 手机号未注册 去签名页
                        startActivity(new Intent(LoginActivity.this, SignActivity.class)
                                .putExtra("phone", mEtNumber.getText().toString().trim())
                                .putExtra("national", mTvNationalNum.getText().toString())
                                .putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));

                    } else {
                        startActivity(new Intent(LoginActivity.this, InputVerifyActivity.class).putExtra("phone", mEtNumber.getText().toString().trim())
                                .putExtra("national", mTvNationalNum.getText().toString())
                                .putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                        showToast(data.getData().getMessage());
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    // A state-level 201 also opens SignActivity, but without the phone and
                    // national extras.
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                    if (resp.getState() == 201) {
                        startActivity(new Intent(LoginActivity.this, SignActivity.class).putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));

                    }

                }
            });
        } else if (flag == 2) {
            // The reply is taken as a raw string and parsed here. A failure only hides the
            // progress view, so the screen can be used without a token.
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/post_token?device=android", null, String.class, o -> {
                mTransLayout.showContent();
                // The token is stored both in the app-wide App.s_Token and in mMap, so later
                // requests carry it.
                Gson gson = new Gson();
                TokenData data = gson.fromJson((String) o, TokenData.class);
                App.s_Token = data.get_token();
                mMap.put("_token", App.s_Token);

            }, error -> mTransLayout.showContent());
        } else if (flag == 3) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/third_login?device=android", mMap, UserData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // An empty voice field sends the user to record one. Otherwise the user data
                    // is saved under "userInfo" and the main screen opens. Both branches finish
                    // this activity, so the progress view is not hidden on success.
                    UserData data = (UserData) o;

                    if (TextUtils.isEmpty(data.getData().getVoice())) {
                        startActivity(new Intent(LoginActivity.this, SignRecordActivity.class).putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                        finish();
                    } else {
                        PreferenceTools.saveObj(LoginActivity.this, "userInfo", data);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                        finish();
                    }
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
     * Builds a QQLoginUI whose paserObj reads access_token, expires_in and openid from the reply,
     * stores them on mTencent and in mMap, and posts request(3).
     */
    private void loginQQ() {
        mUiListener = new QQLoginUI() {
            @Override
            protected void paserObj(JSONObject values) {
                try {
                    // expires_in is read as an int and turned into a string, because
                    // setAccessToken takes two strings.
                    mTencent.setAccessToken(values.getString("access_token"), String.valueOf(values.getInt("expires_in")));
                    openId = values.getString("openid");
                    mTencent.setOpenId(values.getString("openid"));
                    mMap.put("access_token", values.getString("access_token"));
                    mMap.put("open_id", values.getString("openid"));
                    mMap.put("site", "qq");
                    request(3);


                } catch (JSONException e) {
                    // If a key is missing, the error is only printed and no login request is sent.
                    e.printStackTrace();
                }
            }
        };
        mTencent.login(this, "all", mUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, the country picker's included, first goes through the Tencent
        // helpers with a fresh QQLoginUI whose paserObj does nothing. The progress view is hidden
        // whatever the request code.
        QQLoginUI loginUI = new QQLoginUI();
        Tencent.onActivityResultData(requestCode, resultCode, data, loginUI);
        Tencent.handleResultData(data, loginUI);
        mTransLayout.showContent();
        // QQ 登录的请求码
        if (requestCode == 11101) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the code in the "id" extra. A plus sign is added for display and
        // stripped again when the phone login is submitted.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NATIONAL) {
            if (data != null) {
                String stringExtra = data.getStringExtra("id");
                mTvNationalNum.setText("+" + stringExtra);
            }

        }
    }

    /**
     * Base QQ listener: onComplete casts the reply to JSONObject and passes it to paserObj, which
     * is empty here and overridden in loginQQ. Error and cancel only hide the progress view.
     */
    class QQLoginUI implements IUiListener {

        @Override
        public void onComplete(Object o) {
            paserObj((JSONObject) o);

        }

        protected void paserObj(JSONObject o) {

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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array, for example from a cancelled prompt, is treated the same as a
            // denial, so no folder is created.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mkdirs();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so back does nothing on this screen; every other
        // key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sLoginActivity != null) {
            sLoginActivity = null;
        }
    }

    /**
     * Carries a WeChat login reply to wechatEvent; null data is treated as a failed or cancelled
     * login.
     */
    public static class WechatLoginEvent {
        private RespWxData data;

        public WechatLoginEvent(RespWxData data) {
            this.data = data;
        }

        public RespWxData getData() {
            return data;
        }

        public void setData(RespWxData data) {
            this.data = data;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which mTransLayout and the request
     * call need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatEvent(WechatLoginEvent event) {
        // With no data, the progress view is hidden and no login request is sent.
        if (event.getData() == null) {
            mTransLayout.showContent();
        } else {
            mMap.put("access_token", event.getData().getAccess_token());
            mMap.put("open_id", event.getData().getOpenid());
            mMap.put("site", "weixin");
            request(3);
        }
    }
}
