/*
 * Binds a RecomentFragment's refresh layout, list and guide view from a root view the caller
 * supplies, and unbind() nulls them again. There is no window-based constructor here, so the
 * inflated root must be passed in.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;

public class RecomentFragment_ViewBinding implements Unbinder {
  private RecomentFragment target;

  @UiThread
  public RecomentFragment_ViewBinding(RecomentFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerContent = Utils.findRequiredViewAsType(source, R.id.recyclerContent, "field 'mRecyclerContent'", RecyclerView.class);
    // Looked up as a plain View without a type cast, so any kind of view with this id satisfies
    // it.
    target.mGuide = Utils.findRequiredView(source, R.id.tv_Guide, "field 'mGuide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecomentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerContent = null;
    target.mGuide = null;
  }
}
