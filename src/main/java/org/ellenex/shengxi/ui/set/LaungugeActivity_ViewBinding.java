/*
 * Assigns the language screen's list, submit text view and toolbar from the activity's window to
 * its fields, with a class check for each. unbind releases them. With only the activity given, the
 * search starts at the window's decor view, which needs the activity's content to be in place
 * already.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds LaungugeActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class LaungugeActivity_ViewBinding implements Unbinder {
  private LaungugeActivity target;

  @UiThread
  public LaungugeActivity_ViewBinding(LaungugeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaungugeActivity_ViewBinding(LaungugeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Here the submit view is required to be a TextView, unlike the untyped submit view of the
    // code screen.
    target.mTvSub = Utils.findRequiredViewAsType(source, R.id.tv_Sub, "field 'mTvSub'", TextView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaungugeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a repeat unbind throws instead of silently doing nothing.
    this.target = null;

    target.mRecyclerView = null;
    target.mTvSub = null;
    target.mTintToobar = null;
  }
}
