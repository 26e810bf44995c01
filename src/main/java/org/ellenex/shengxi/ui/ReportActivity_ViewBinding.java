/*
 * Looks up four views of a ReportActivity from a root view and stores them in the activity's
 * package-visible fields, and unbind later sets those fields back to null. The one-argument
 * constructor uses the window's decor view as that root. Each binding object can be unbound only
 * once: unbind clears its target before the fields, so a second call finds it null and throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds ReportActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * gone.
   */
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // The decor view holds the whole window, so the lookups succeed only after setContentView has
    // placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Stored as a plain View with no type check, unlike the three cast lookups around it.
    target.mTvSub = Utils.findRequiredView(source, R.id.tv_Sub, "field 'mTvSub'");
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the null check above.
    this.target = null;

    target.mTintToobar = null;
    target.mRecyclerView = null;
    target.mTvSub = null;
    target.mTransLayout = null;
  }
}
