/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor looks the views up in the window's decor view. The two-argument
 * constructor looks them up under any given root, and it throws when a required id is missing or
 * has the wrong type. unbind may run only once: it drops the target first and throws on a second
 * call, then nulls every bound field.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class NewMsgNotifyActivity_ViewBinding implements Unbinder {
  private NewMsgNotifyActivity target;

  @UiThread
  public NewMsgNotifyActivity_ViewBinding(NewMsgNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMsgNotifyActivity_ViewBinding(NewMsgNotifyActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description, which is used in the error message when the view is
    // absent or of another type.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mToggleEcho = Utils.findRequiredViewAsType(source, R.id.toggleEcho, "field 'mToggleEcho'", ToggleLayoutView.class);
    target.mToggleChat = Utils.findRequiredViewAsType(source, R.id.toggle_Chat, "field 'mToggleChat'", ToggleLayoutView.class);
    target.mToggleHint = Utils.findRequiredViewAsType(source, R.id.toggle_hint, "field 'mToggleHint'", ToggleLayoutView.class);
    target.mToggleVibrate = Utils.findRequiredViewAsType(source, R.id.toggle_vibrate, "field 'mToggleVibrate'", ToggleLayoutView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMsgNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mToggleEcho = null;
    target.mToggleChat = null;
    target.mToggleHint = null;
    target.mToggleVibrate = null;
    target.mTransLayout = null;
  }
}
