/*
 * Finds the six views TalkListActivity uses, stores them in its fields, and clears them on unbind.
 * The one-argument constructor searches the activity's decor view, so it must run after the
 * content view is set; the two-argument form accepts any root. A second unbind throws.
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
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class TalkListActivity_ViewBinding implements Unbinder {
  private TalkListActivity target;

  @UiThread
  public TalkListActivity_ViewBinding(TalkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkListActivity_ViewBinding(TalkListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent. It also casts to the given class,
    // so a layout mismatch fails at bind time.
    target.mTalkRecycler = Utils.findRequiredViewAsType(source, R.id.talkRecycler, "field 'mTalkRecycler'", RecyclerView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTintToobar'", TintToobar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLinearEchoes = Utils.findRequiredViewAsType(source, R.id.linearEchoes, "field 'mLinearEchoes'", LinearLayout.class);
    target.mTvResouceData = Utils.findRequiredViewAsType(source, R.id.tv_ResouseData, "field 'mTvResouceData'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind hit the check above.
    this.target = null;

    target.mTalkRecycler = null;
    target.mTintToobar = null;
    target.mRefreshLayout = null;
    target.mLinearEchoes = null;
    target.mTvResouceData = null;
    target.mTvTitle = null;
  }
}
