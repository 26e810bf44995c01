/*
 * Settings screen for message notifications, with toggles for ring, vibrate, chat notifications
 * and an echo switch. Ring and vibrate are kept in SPUtils under "msgRing" and "msgVibrate", with
 * a default of true, and are pushed into the NIM status bar notification config. The chat toggle
 * switches NIM notifications on or off and stores that choice in UserPreferences. While chat
 * notifications are off, the ring and vibrate toggles are shown off and disabled without changing
 * their saved values, so turning chat back on restores them.
 */
package org.ellenex.shengxi.ui.set;

import android.os.Handler;
import android.support.v7.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.yuxin.DemoCache;
import org.ellenex.yuxin.UserPreferences;

public class NewMsgNotifyActivity extends BaseActivity {


    @BindView(R.id.toggle_hint)
    ToggleLayoutView mToggleHint;
    @BindView(R.id.toggle_vibrate)
    ToggleLayoutView mToggleVibrate;
    @BindView(R.id.toggle_Chat)
    ToggleLayoutView mToggleChat;
    @BindView(R.id.toggleEcho)
    ToggleLayoutView mToggleEcho;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_newmsg_notify;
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
        // Saved values are applied first, then overridden below when chat notifications are off.
        mToggleHint.setSelected(SPUtils.getBoolean(this, "msgRing", true));
        mToggleVibrate.setSelected(SPUtils.getBoolean(this, "msgVibrate", true));
        mToggleChat.setSelected(UserPreferences.getNotificationToggle());

        if (!UserPreferences.getNotificationToggle()) {
            mToggleHint.setSelected(false);
            mToggleVibrate.setSelected(false);
            mToggleHint.setEnabled(false);
            mToggleVibrate.setEnabled(false);
        }

    }

    @Override
    protected void initEvent() {

        // Shows the progress view, then applies the change after 2000 ms. The new value is the
        // negation of the current selection, so the preference, the config and the view get the
        // same flipped value only because setSelected runs last.
        mToggleHint.setOnClickListener(v -> {
            mTransLayout.showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The shared config from DemoCache is changed in place and then handed to NIM.
                    StatusBarNotificationConfig config = DemoCache.getNotificationConfig();
                    config.ring = !mToggleHint.isSelected();
                    SPUtils.setBoolean(NewMsgNotifyActivity.this, "msgRing", !mToggleHint.isSelected());
                    // 更新config
                    NIMClient.updateStatusBarNotificationConfig(config);
                    mToggleHint.setSelected(!mToggleHint.isSelected());

                    mTransLayout.showContent();
                }
            }, 2000);

        });

        // Same delayed flow as the ring toggle, applied to the vibrate flag and the "msgVibrate"
        // key.
        mToggleVibrate.setOnClickListener(v -> {

            mTransLayout.showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StatusBarNotificationConfig config = DemoCache.getNotificationConfig();
                    config.vibrate = !mToggleVibrate.isSelected();
                    SPUtils.setBoolean(NewMsgNotifyActivity.this, "msgVibrate", !mToggleVibrate.isSelected());
                    // 更新config
                    NIMClient.updateStatusBarNotificationConfig(config);
                    mToggleVibrate.setSelected(!mToggleVibrate.isSelected());

                    mTransLayout.showContent();
                }
            }, 2000);
        });

        // Takes effect at once with no progress view; the NIM call and the stored preference both
        // use the negated selection before the view flips.
        mToggleChat.setOnClickListener(v -> {
            NIMClient.toggleNotification(!mToggleChat.isSelected());
            UserPreferences.setNotificationToggle(!mToggleChat.isSelected());
            mToggleChat.setSelected(!mToggleChat.isSelected());

            // After the flip, a selected state means notifications are now on, so the saved ring
            // and vibrate values are shown again and both toggles are re-enabled.
            if (mToggleChat.isSelected()) {
                mToggleHint.setSelected(SPUtils.getBoolean(this, "msgRing", true));
                mToggleVibrate.setSelected(SPUtils.getBoolean(this, "msgVibrate", true));
                mToggleHint.setEnabled(true);
                mToggleVibrate.setEnabled(true);

            } else {
                mToggleHint.setSelected(false);
                mToggleVibrate.setSelected(false);
                mToggleHint.setEnabled(false);
                mToggleVibrate.setEnabled(false);
            }
        });
        // Only flips the view state; nothing is stored or sent.
        mToggleEcho.setOnClickListener(v -> mToggleEcho.setSelected(!mToggleEcho.isSelected()));
    }

    @Override
    protected void request(int flag) {

    }
}
