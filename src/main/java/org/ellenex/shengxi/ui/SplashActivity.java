/*
 * Decides where a launch goes: login screen, voice-recording screen or main screen, always passing
 * along the data URI the activity was started with. The static firstEnter flag splits the flow. On
 * the first launch in the process, onCreate only marks the splash as custom and onResume sends the
 * user-info request. Later launches run onIntent at once, which checks the cached account and any
 * notification extra instead. Routes close the splash, except a network failure, which keeps it
 * open on an offline view with a retry.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.yuxin.DemoCache;
import org.ellenex.yuxin.utils.SysInfoUtil;

/**
 * apk 开始启动
 */
public class SplashActivity extends BaseNormalUi {


    /**
     * Static, so it spans the whole process rather than one activity instance; onResume clears it
     * when it sends the first request.
     */
    private static boolean firstEnter = true;//判断是否app app第一次启动
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.relativeBg)
    LinearLayout mRelativeBg;
    /**
     * Data string of the launching intent, added as the extrlInfo extra to whichever screen opens
     * next.
     */
    private String mExtrlInfo;//外部传过来的信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * 自定义启动窗口
     */
    private boolean customSplash = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mExtrlInfo = intent.getDataString();
        }

        // After a re-creation the launch intent is swapped for an empty one, so its notification
        // extra is not handled a second time.
        if (savedInstanceState != null) {
            setIntent(new Intent());//防止重复执行
        }

        if (!firstEnter) {
            // 若不需要闪屏，直接进入onIntent逻辑
            onIntent();
        } else {
            // 显示闪屏
            showSplashView();
        }
    }

    private void showSplashView() {
        customSplash = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Once this instance has shown the splash, new intents are only stored; the pending
        // user-info request picks the next screen.
        if (!customSplash) {
            onIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag flips before the request, so a later resume of this or another instance does
        // not send it again.
        if (firstEnter) {
            firstEnter = false;
            request(0);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle keeps view and fragment state from being restored into a re-created
        // splash.
        outState.clear();
    }//防止保存fragment状态


    private void onIntent() {

        // No cached account: ask the server unless the task's stack is already resumed, then close
        // the splash in both cases.
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            if (!SysInfoUtil.stackResumed(SplashActivity.this)) {
                request(0);
            }
            finish();
        } else {
            // 已经登录过了，处理过滤掉的intent
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                parseNotifyIntent(intent);
            } else if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity();
            }
        }
    }


    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A missing list or one holding several messages opens the main screen with no message; a
        // one-element list forwards its message under the same extra key.
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
        } else {
            // A passed intent keeps its extras and is only retargeted at MainActivity; in both
            // cases the launch data is added and the splash closes.
            intent.setClass(this, MainActivity.class);
        }
        intent.putExtra("extrlInfo", mExtrlInfo);
        startActivity(intent);
        finish();
    }


    @Override
    protected void request(int flag) {
        // The flag argument is not read: every call sends the same GET and routes by the answer.
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_info?device=android", null, UserData.class, new OkHttpListener() {
            @Override
            public void onStateError(BaseRespData baseRespData) {
                //未登录
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class).putExtra("extrlInfo", mExtrlInfo);
                startActivity(intent);
                SplashActivity.this.overridePendingTransition(0, R.anim.splash_exit);
                finish();
            }

            @Override
            public void onSuccess(Object object) {
                UserData userdata = ((UserData) object);
                // Only state 200 with a data object counts as logged in; anything else goes to
                // login, as a state error does. A logged-in user with an empty voice field goes to
                // SignRecordActivity, without the launch data. Otherwise the whole response is
                // saved under userInfo before MainActivity opens.
                if (userdata.getState() == 200 && userdata.getData() != null) {
                    //已经登录
                    if (TextUtils.isEmpty(userdata.getData().getVoice())) {
                        //是否已经录音
                        startActivity(new Intent(SplashActivity.this, SignRecordActivity.class));
                    } else {
                        //保存用户信息
                        PreferenceTools.saveObj(SplashActivity.this, "userInfo", userdata);
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("extrlInfo", mExtrlInfo));
                        SplashActivity.this.overridePendingTransition(0, R.anim.splash_exit);
                    }
                    finish();

                } else {
                    //未登录
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class).putExtra("extrlInfo", mExtrlInfo);
                    startActivity(intent);
                    SplashActivity.this.overridePendingTransition(0, R.anim.splash_exit);
                    finish();
                }
            }

            @Override
            public void onFailed(Exception e) {
                // No answer (no network): the offline view's retry asks again.
                mTransLayout.showOffline(v -> {
                    // The retry swaps the offline view for a progress view and reissues the same
                    // request. Each new failure shows the offline view again, so retries can
                    // repeat while the splash stays open.
                    mTransLayout.showProgress();
                    request(0);
                });
            }
        });
    }
}
