/*
 * Fills three of ChatActivity's fields with views found in a root view, and sets them back to null
 * in unbind. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set when it runs.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds ChatActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
    // other is taken as a plain View, so only its presence is checked, not its type.
    target.other = Utils.findRequiredView(source, R.id.iv_Other, "field 'other'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is set to null just below, so a second unbind throws here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mTvTitle = null;
    target.other = null;
  }
}
