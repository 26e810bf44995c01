/*
 * Fills six of PhotoActivity's fields (title, refresh layout, list, TransLayout, hint row and
 * toolbar) from a root view, and nulls all six in unbind. A second unbind throws because target is
 * already null by then.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds PhotoActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // With the decor view as the root, the lookups see the window's layout, which must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time, with the field name in the message, when the id is missing
    // or the view has another class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mLinearHint = Utils.findRequiredViewAsType(source, R.id.linearHint, "field 'mLinearHint'", LinearLayout.class);
    // mTintToobar is looked up by R.id.toolbar, not tintToolbar, so the view with that id in
    // PhotoActivity's layout must be a TintToobar.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTintToobar'", TintToobar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTransLayout = null;
    target.mLinearHint = null;
    target.mTintToobar = null;
  }
}
