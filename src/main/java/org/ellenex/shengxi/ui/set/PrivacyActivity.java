/*
 * Shows the user's privacy switches and secret code, and keeps them in step with the server.
 * initData puts the token into the shared request map and loads the full settings. Each toggle
 * click, and each code returned from CodePrivacyActivity, writes a setting name under "key" in
 * that same map and posts it. After a successful post the screen flips the clicked toggle locally
 * instead of reloading, so the shown state is right only if it started from the loaded values.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.SetModelData;
import org.ellenex.shengxi.model.UserSetData;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Privacy settings screen. It loads every setting with flag 0 (again from the offline view's
 * retry if that fails), then each toggle or code change posts a single key with flag 1.
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.viewBlackList)
    ViewMoreGroupView mBlackList;
    @BindView(R.id.toggleComment)
    ToggleLayoutView mToggleComment;
    @BindView(R.id.toggle_chat)
    ToggleLayoutView mToggleChat;
    @BindView(R.id.toggle_Glance_Voice)
    ToggleLayoutView mToggleGlanceVoice;
    @BindView(R.id.toggle_Glance_Photo)
    ToggleLayoutView mToggleGlancePhoto;
    @BindView(R.id.toggle_Update_Home)
    ToggleLayoutView mToggleUpdateHome;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.privateCode)
    ViewMoreGroupView privateCode;

    /**
     * Request code for CodePrivacyActivity; onActivityResult acts only on results that carry it.
     */
    private static final int REQUESTPRIVACY = 0;

    /**
     * Body of every POST, shared by all clicks: "_token" is set once and "key" is overwritten per
     * click. Once a code has been returned, "follow_key" stays in the map and is sent with later
     * toggle posts as well.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Last loaded settings; null until the first GET succeeds, which the code-screen click has to
     * allow for.
     */
    private SetModelData mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // The token has to be in the map before any post; it goes in here, ahead of the first
        // load, and is never removed.
        mMap.put("_token", App.s_Token);
        request(0);
    }

    @Override
    protected void initEvent() {
        mBlackList.setOnClickListener(view -> {
            startActivity(new Intent(PrivacyActivity.this, BlackListActivity.class));
        });
        // Each toggle names its setting under "key" and posts it with flag 1. The switch in the
        // POST success handler maps the same names back to the view it flips, so a new toggle
        // needs its name in both places.
        mToggleComment.setOnClickListener(view -> {
            mMap.put("key", "follow_com");
            request(1);
        });
        mToggleChat.setOnClickListener(view -> {
            mMap.put("key", "follow_msg");
            request(1);
        });
        mToggleGlanceVoice.setOnClickListener(view -> {
            mMap.put("key", "follow_voice");
            request(1);
        });
        mToggleGlancePhoto.setOnClickListener(view -> {
            mMap.put("key", "follow_photo");
            request(1);
        });
        mToggleUpdateHome.setOnClickListener(view -> {
            mMap.put("key", "home_notice");
            request(1);
        });
        privateCode.setOnClickListener(view -> {
            // If the settings have not loaded yet, mData is null and the chained getter throws;
            // the catch then opens the code screen without a "code" extra instead of crashing.
            try {
                startActivityForResult(new Intent(PrivacyActivity.this, CodePrivacyActivity.class).putExtra("code", mData.getData().getFollow_key()), REQUESTPRIVACY);
            } catch (Exception e) {
                startActivityForResult(new Intent(PrivacyActivity.this, CodePrivacyActivity.class), REQUESTPRIVACY);
            }
        });
    }

    @Override
    protected void request(int flag) {
        // Flag 0 loads every setting with a GET; any other value posts the single change named in
        // mMap.
        if (flag == 0) {
            mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_set_list?device=android", null, SetModelData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    mData = (SetModelData) o;
                    // A setting counts as on only when the server sends 1; any other number leaves
                    // the toggle unselected.
                    mToggleComment.setSelected(mData.getData().getFollow_com() == 1);
                    mToggleChat.setSelected(mData.getData().getFollow_msg() == 1);
                    mToggleGlanceVoice.setSelected(mData.getData().getFollow_voice() == 1);
                    mToggleGlancePhoto.setSelected(mData.getData().getFollow_photo() == 1);
                    mToggleUpdateHome.setSelected(mData.getData().getHome_notice() == 1);
                    // A null or empty code gets the not-set label; otherwise the label carries the
                    // current code.
                    if (!TextUtils.isEmpty(mData.getData().getFollow_key())) {
                        privateCode.setMsgCount("当前暗号:" + mData.getData().getFollow_key());
                    } else {
                        privateCode.setMsgCount("当前选择为：不设置");
                    }
                    // Content is revealed only after every view holds its loaded value.
                    mTransLayout.showContent();
                }

                // Without the stored settings the toggles would flip from a wrong state, so they
                // stay hidden behind the offline view until its retry loads them.
                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showOffline(v -> request(0));
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    // A server-side error shows its message and then falls back to the same
                    // retryable offline view as a network failure.
                    showToast(resp.getMsg());
                    mTransLayout.showOffline(v -> request(0));
                }
            });
        } else {
            // Covers the content while the post runs; each outcome below brings it back with
            // showContent.
            mTransLayout.showProgress();
            mHelper.NetObject(Request.Method.POST, "https://api.app.example/user_set?device=android", mMap, UserSetData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The response body is not read; success inverts the toggle that the posted
                    // key names. For example, follow_msg with chat selected leaves it unselected.
                    switch (mMap.get("key")) {
                        case "follow_com":
                            mToggleComment.setSelected(!mToggleComment.isSelected());
                            break;
                        case "follow_msg":
                            mToggleChat.setSelected(mToggleChat.isSelected() ? false : true);
                            break;
                        case "follow_voice":
                            mToggleGlanceVoice.setSelected(mToggleGlanceVoice.isSelected() ? false : true);
                            break;
                        case "follow_photo":
                            mToggleGlancePhoto.setSelected(mToggleGlancePhoto.isSelected() ? false : true);
                            break;
                        case "home_notice":
                            mToggleUpdateHome.setSelected(mToggleUpdateHome.isSelected() ? false : true);
                            break;
                        // The label uses the code from mMap, that is, the value just posted, not
                        // one returned by the server.
                        case "follow_key":
                            if (!TextUtils.isEmpty(mMap.get("follow_key"))) {
                                privateCode.setMsgCount("当前暗号:" + mMap.get("follow_key"));
                            } else {
                                privateCode.setMsgCount("当前选择为：不设置");
                            }
                            break;
                        default:
                            break;
                    }
                    mTransLayout.showContent();
                }

                @Override
                public void onFailed(Exception e) {
                    // Nothing was flipped on a failed post, so the toggle keeps its old state and
                    // only the content view returns.
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and a missing Intent are ignored, so no post is
        // made.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTPRIVACY) {
                if (data != null) {
                    String code = data.getStringExtra("code");
                    // The code is null when the extra is absent; it is stored as is, and the
                    // success handler treats null like an empty code and shows the not-set label.
                    mMap.put("follow_key", code);
                    mMap.put("key", "follow_key");
                    request(1);
                }
            }
        }
    }
}
