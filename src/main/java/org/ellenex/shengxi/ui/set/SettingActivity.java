/*
 * A menu screen whose rows each open another screen through an explicit intent, with no extras and
 * no result expected back. The toolbar becomes the action bar, showing an up arrow and no title.
 * initData and request are empty, so nothing is loaded here.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.ChatListActivity;
import org.ellenex.shengxi.ui.CollectActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 设置：每一行打开一个设置或个人页面（账号与安全、语言、新消息通知、隐私、帮助、我的收藏、私信列表）。
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_AccountSafe)
    View mAccountSafe;
    @BindView(R.id.tv_Language)
    View mLanguage;
    @BindView(R.id.tv_MsgNotify)
    View mMsgNotify;
    @BindView(R.id.tv_Privacy)
    View mPrivacy;
    @BindView(R.id.tv_Help)
    View mHelp;
    @BindView(R.id.tv_Collect)
    View mCollect;
    @BindView(R.id.tv_ChatList)
    View mChatList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Binding has to run before setSupportActionBar, because mTintToobar is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar is declared as possibly returning null.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Each row uses plain startActivity, so no result returns to this screen. A new activity
        // is started on every tap.
        mAccountSafe.setOnClickListener(v -> startActivity(new Intent(this, AccountSafeActivity.class)));
        mLanguage.setOnClickListener(v -> startActivity(new Intent(this, LaungugeActivity.class)));
        mMsgNotify.setOnClickListener(v -> startActivity(new Intent(this, NewMsgNotifyActivity.class)));
        mPrivacy.setOnClickListener(v -> startActivity(new Intent(this, PrivacyActivity.class)));
        mHelp.setOnClickListener(v -> startActivity(new Intent(this, HelpActivity.class)));
        // The collect and chat-list rows open screens from the parent ui package, not from this
        // set package.
        mCollect.setOnClickListener(v -> startActivity(new Intent(this, CollectActivity.class)));
        mChatList.setOnClickListener(v -> startActivity(new Intent(this, ChatListActivity.class)));
    }

    @Override
    protected void request(int flag) {

    }
}
