/*
 * Fills EchoesActivity's linearEchoes row, list, toolbar, refresh layout and TransLayout from a
 * root view, and unbind sets the same five fields back to null. The lookups do not depend on each
 * other, so their order has no effect.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Binds EchoesActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class EchoesActivity_ViewBinding implements Unbinder {
  private EchoesActivity target;

  @UiThread
  public EchoesActivity_ViewBinding(EchoesActivity target) {
    // Uses the window's decor view as the root, which holds the content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EchoesActivity_ViewBinding(EchoesActivity target, View source) {
    this.target = target;

    // This lookup is required: an absent id or a view of another class throws at once and names
    // the field.
    target.mLinearEchoes = Utils.findRequiredViewAsType(source, R.id.linearEchoes, "field 'mLinearEchoes'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EchoesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the stored target is gone, so calling unbind again throws at the check
    // above.
    this.target = null;

    target.mLinearEchoes = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mTransLayout = null;
  }
}
