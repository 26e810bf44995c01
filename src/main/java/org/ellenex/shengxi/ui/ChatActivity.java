/*
 * Hosts a one-to-one chat screen. It reads the peer account from the launching intent's "account"
 * extra and gives the intent extras, plus a P2P session type, to a ChatMsgFragment placed in
 * R.id.linearChat. The toolbar title shows that peer's display name, and it is refreshed when the
 * NIM UI kit reports a user-info change for this account or any friend or blacklist change.
 * Observers are registered at the end of initData and removed in onDestroy, so sessionId is
 * already set when any callback runs. A toolbar menu offers a blacklist POST for the peer or
 * clearing the local chat history.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogChatMenu;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.chat.ChatMsgFragment;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ChatActivity extends BaseActivity {


    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.iv_Other)
    View other;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * Body of the blacklist POST. It is built on first use from the token and sessionId and reused
     * after that, so every later call sends the same values.
     */
    private Map<String, String> mMap;

    @Override
    protected void initView() {
        // Binding must come first: the toolbar and title fields stay null until it runs.
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // Audio recording and storage writing are requested separately, with request codes 0 and
        // 1. Below API 23 permissions are granted at install time, so no prompt is shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        0);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

        // Set before observers are registered, because their callbacks compare incoming accounts
        // and session ids against it.
        sessionId = getIntent().getStringExtra("account");
        Bundle bundle = getIntent().getExtras();
        // The fragment receives all of the launching intent's extras plus the session type.
        // getExtras returns null for an intent with no extras, so callers must pass at least
        // "account".
        bundle.putSerializable("type", SessionTypeEnum.P2P);
        ChatMsgFragment mChatMsgFragment = new ChatMsgFragment();
        mChatMsgFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.linearChat, mChatMsgFragment).commit();

        // Both registrations are undone in onDestroy with false. friendDataChangedObserver is
        // handed to the contact observable by each of the two calls.
        regester(true);
        registerObservers(true);

        mTvTitle.setText(UserInfoHelper.getUserTitleName(getIntent().getStringExtra("account"), SessionTypeEnum.P2P));
    }

    private String sessionId;
    /**
     * Created lazily and kept, so the same instance that was registered is the one unregistered.
     */
    private UserInfoObserver uinfoObserver;

    /**
     * true adds and false removes the user-info, custom-notification and contact observers, so
     * setup and teardown stay symmetric.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    /**
     * The null check covers a teardown that happens before any registration created the observer.
     */
    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only changes that name the peer refresh the title. For example, a change for
                    // ["a","b"] with sessionId "b" refreshes it, and one with sessionId "c" does
                    // not.
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void requestBuddyInfo() {
        mTvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {

        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() == SessionTypeEnum.P2P) {
                return;
            }
        }
    };

    private void regester(boolean regster) {
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, regster);
    }

    /**
     * Unlike the user-info observer, these callbacks ignore which accounts changed. Any friend or
     * blacklist event re-reads the peer's title.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            mTvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            mTvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            mTvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            mTvTitle.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    @Override
    protected void initEvent() {
        other.setOnClickListener(view -> {
            // The third argument is true only when the peer account is exactly "1". The menu is
            // offset by 52dp, converted to pixels for the current screen density.
            DialogChatMenu dialogChatMenu = new DialogChatMenu(this, false, "1".equals(sessionId));
            dialogChatMenu.setLocal(AppTools.dp2px(ChatActivity.this, 52));
            dialogChatMenu.setOnClicklisten(v -> {
                switch (v.getId()) {
                    case R.id.addBlack:
                        request(0);
                        break;
                    case R.id.clearChatHistory:
                        // First deletes the stored messages for this session, then tells any open
                        // message list for the session to empty itself, so the fragment's view
                        // matches the store.
                        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
                        MessageListPanelHelper.getInstance().notifyClearMessages(sessionId);
                        break;
                }
            });
            dialogChatMenu.show();
        });
    }

    @Override
    protected void request(int flag) {
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
            mMap.put("uid", sessionId);
        }
        mHelper.NetObject(Request.Method.POST, "https://api.app.example/blacklist?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData response) {

            }
        });
    }

    @Override
    protected void normalPlay() {
        // Turns the UI kit's earphone mode off; privaryPlay below turns it on.
        NimUIKit.setEarPhoneModeEnable(false);
    }

    @Override
    protected void privaryPlay() {
        NimUIKit.setEarPhoneModeEnable(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Runs after the base teardown. The false flags mirror the registrations made in initData.
        super.onDestroy();
        regester(false);
        registerObservers(false);
    }
}
