/*
 * Finds the help screen's list, text view and toolbar in the activity's window, checks their
 * classes and assigns them to the activity's fields. unbind sets them back to null. The
 * one-argument constructor uses the decor view as the search root, so it needs the content view to
 * be set first.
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
 * Binds HelpActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class. A layout change
    // therefore fails here, with the field named in the message, instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_Help, "field 'mTvHelp'", TextView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail on the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mTvHelp = null;
    target.mTintToobar = null;
  }
}
