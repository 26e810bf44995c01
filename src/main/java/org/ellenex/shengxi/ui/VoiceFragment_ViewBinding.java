/*
 * Finds six views of a VoiceFragment inside the root view that the fragment inflated and stores
 * them in the fragment's fields; unbind nulls them again. There is only the two-argument
 * constructor, because a fragment has no window of its own to supply a decor view. Each lookup is
 * required and fails with an exception naming the field if the id is missing or the view has
 * another type.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Binds VoiceFragment's views from the root view its onCreateView inflated; ButterKnife.bind(this, view)
 * in initView creates this.
 */
public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  /**
   * source must be the inflated fragment root, so this can run only after inflation, as in
   * BaseFragment's onCreateView.
   */
  @UiThread
  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    this.target = target;

    // The list and refresh views use the ids recycler and refresh rather than recyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_More, "field 'mIvMore'", ImageView.class);
    // mGuide is stored as a plain View without a type check.
    target.mGuide = Utils.findRequiredView(source, R.id.tv_Guide, "field 'mGuide'");
    target.mTvFind = Utils.findRequiredViewAsType(source, R.id.tv_Find, "field 'mTvFind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this a second unbind throws, because target is null.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTransLayout = null;
    target.mIvMore = null;
    target.mGuide = null;
    target.mTvFind = null;
  }
}
