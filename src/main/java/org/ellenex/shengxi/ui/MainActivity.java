package org.ellenex.shengxi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.domain.FragFactory;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.model.TokenData;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.yuxin.DemoCache;

/**
 * 主页：底部四个标签（声兮、留声机、听听、我的），对应 FragFactory 的 0-3 号 fragment。
 * Also opens what the launch brought along: a share link ("extrlInfo") or a chat notification.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.tab_Voice)
    TextView mTabVoice;
    @BindView(R.id.tab_Sounds)
    TextView mTabSounds;
    @BindView(R.id.tab_Recommend)
    TextView mTabRecommend;
    @BindView(R.id.tab_User)
    TextView mTabUser;
    private TextView[] mTabs;
    /**
     * This screen's own four fragments. FragFactory's cache is static, so another MainActivity
     * (LaungugeActivity starts one) would otherwise share them.
     */
    private Fragment[] mFragments = new Fragment[4];
    private int mCurrent = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTabs = new TextView[]{mTabVoice, mTabSounds, mTabRecommend, mTabUser};
    }

    @Override
    protected void initData() {
        // The screens read the signed-in user from "userInfo". Every sign-in path ends here, so it
        // is fetched afresh: the stored one may be an earlier account's, or missing.
        mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_info?device=android", null, UserData.class, new OkHttpListener<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                PreferenceTools.saveObj(MainActivity.this, "userInfo", data);
                initTabs();
            }

            @Override
            public void onFailed(Exception e) {
                // Offline: the user stored at the last sign-in.
                if (PreferenceTools.getObj(MainActivity.this, "userInfo", UserData.class) != null) {
                    initTabs();
                }
            }

            @Override
            public void onStateError(BaseRespData resp) {
                showToast(resp.getMsg());
            }
        });
    }

    /** Makes the four tabs for the signed-in user and signs the IM service in as that user. */
    private void initTabs() {
        FragFactory.clearCache();
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = FragFactory.getFragment(i);
        }
        switchTab(0);
        // Signs the IM service in as the saved user (every sign-in path ends here).
        NimUIKit.setAccount(DemoCache.getAccount());
        // _token lives in memory only; after a restart with a live session it is fetched here.
        if (TextUtils.isEmpty(App.s_Token)) {
            request(0);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(v -> switchTab(position));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragments are made anew in initData, so none are restored.
        outState.clear();
    }//防止保存fragment状态

    /**
     * Shows the fragment of position and hides the current one; each fragment is added on its
     * first showing.
     */
    private void switchTab(int position) {
        // A tab tapped before the tabs exist does nothing.
        if (position == mCurrent || mFragments[position] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
        }
        if (mFragments[position].isAdded()) {
            transaction.show(mFragments[position]);
        } else {
            transaction.add(R.id.frameContent, mFragments[position], "tab" + position);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.colorAccent : R.color.color_text_sub));
        }
        mCurrent = position;
    }

    /**
     * A chat notification opens that chat; a share link opens what it points at.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            startActivity(new Intent(this, ChatActivity.class).putExtra("account", message.getSessionId()));
        } else {
            String extrlInfo = intent.getStringExtra("extrlInfo");
            intent.removeExtra("extrlInfo");
            openShareLink(this, extrlInfo);
        }
    }

    /**
     * Opens what a share link (http://h5.&lt;host&gt;/#/share/voice/&lt;voiceId&gt;[/&lt;uid&gt;]) points at:
     * the user's profile when the link carries a uid, else the voice's details. Any other text
     * opens nothing and gives false.
     */
    public static boolean openShareLink(Context context, String link) {
        if (TextUtils.isEmpty(link) || !link.contains("/share/voice/")) {
            return false;
        }
        String[] ids = link.substring(link.indexOf("/share/voice/") + "/share/voice/".length()).split("/");
        if (ids.length > 1 && !TextUtils.isEmpty(ids[1])) {
            context.startActivity(new Intent(context, UserDetailActivity.class).putExtra("Uid", ids[1]));
        } else {
            context.startActivity(new Intent(context, DynamicDetailsActivity.class).putExtra("id", ids[0]));
        }
        return true;
    }

    @Override
    protected void request(int flag) {
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/post_token?device=android", null, String.class, o -> {
            TokenData data = new Gson().fromJson((String) o, TokenData.class);
            App.s_Token = data.get_token();
        });
    }

    /**
     * 发布成功后回到首页（声兮），VoiceFragment 收到 RefreshEvent 自己刷新。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceSendSuccess(VoiceSendSuccess event) {
        switchTab(0);
    }

    /**
     * LaungugeActivity saved a new language: rebuild the screen so every tab reads it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(String event) {
        if ("EVENT_REFRESH_LANGUAGE".equals(event)) {
            recreate();
        }
    }

    /**
     * Posted by SendDyncmicActivity when a voice was published; data is the server's reply.
     */
    public static class VoiceSendSuccess {
        public final RespData data;

        public VoiceSendSuccess(RespData data) {
            this.data = data;
        }
    }
}
