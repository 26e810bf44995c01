/*
 * Connects ActionActivity's view fields to views in its layout by resource id and clears those
 * fields again. Construction looks up and casts each view, and unbind() later nulls every field.
 * The two calls must happen in that order, and each instance can unbind only once.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ActionActivity_ViewBinding implements Unbinder {
  private ActionActivity target;

  @UiThread
  public ActionActivity_ViewBinding(ActionActivity target) {
    // With only the activity given, its window's decor view is the root that all ids are searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionActivity_ViewBinding(ActionActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from source or the view is not of the requested
    // class. A layout without one of these five ids therefore cannot be bound.
    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mRelativeRecord =
        Utils.findRequiredViewAsType(source, R.id.relative_Record, "field 'mRelativeRecord'", RelativeLayout.class);
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_TopView, "field 'mIvTop'", ImageView.class);
    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionActivity target = this.target;
    // target is cleared before the fields, so a second unbind() call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTintToobar = null;
    target.mRelativeRecord = null;
    target.mIvTop = null;
    target.mRefreshLayout = null;
  }
}
