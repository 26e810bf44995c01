/*
 * Finds the two views of a SplashActivity under a root view and stores them in the activity's
 * fields; unbind nulls them again. The one-argument constructor uses the window's decor view, so
 * it needs the layout already set. Unbinding twice throws, because the first call clears target.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Binds SplashActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Depends on setContentView having run so that the required ids exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    // The view with id relativeBg must be a LinearLayout, or construction throws with the quoted
    // field text.
    target.mRelativeBg = Utils.findRequiredViewAsType(source, R.id.relativeBg, "field 'mRelativeBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws at the check above.
    this.target = null;

    target.mTransLayout = null;
    target.mRelativeBg = null;
  }
}
