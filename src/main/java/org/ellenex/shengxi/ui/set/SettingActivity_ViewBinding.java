/*
 * Fills the settings activity's eight view fields from its window and clears them again in unbind.
 * Only the toolbar gets a class check. The seven rows are found as plain View, which is all the
 * activity needs to attach click listeners. Any missing id throws during construction, with the
 * field's name in the message.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds SettingActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the root, so this works only after the activity's content view is
    // set. Before that, the required lookups would throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mAccountSafe = Utils.findRequiredView(source, R.id.tv_AccountSafe, "field 'mAccountSafe'");
    target.mLanguage = Utils.findRequiredView(source, R.id.tv_Language, "field 'mLanguage'");
    target.mMsgNotify = Utils.findRequiredView(source, R.id.tv_MsgNotify, "field 'mMsgNotify'");
    target.mPrivacy = Utils.findRequiredView(source, R.id.tv_Privacy, "field 'mPrivacy'");
    target.mHelp = Utils.findRequiredView(source, R.id.tv_Help, "field 'mHelp'");
    target.mCollect = Utils.findRequiredView(source, R.id.tv_Collect, "field 'mCollect'");
    target.mChatList = Utils.findRequiredView(source, R.id.tv_ChatList, "field 'mChatList'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeat unbind hits the exception above instead of clearing the
    // fields twice.
    this.target = null;

    target.mTintToobar = null;
    target.mAccountSafe = null;
    target.mLanguage = null;
    target.mMsgNotify = null;
    target.mPrivacy = null;
    target.mHelp = null;
    target.mCollect = null;
    target.mChatList = null;
  }
}
