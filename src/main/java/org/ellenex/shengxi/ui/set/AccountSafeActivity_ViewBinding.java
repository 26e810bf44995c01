/*
 * Looks up nine views of an AccountSafeActivity, the social-account toggles and the phone and
 * frequency rows, under a root view and writes them into the activity's fields; unbind clears them
 * again. The one-argument constructor uses the window's decor view as the root. A missing id or a
 * view of the wrong class stops construction with an exception naming the field, and a second
 * unbind throws.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds AccountSafeActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // Only valid after setContentView, when the layout is inside the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    // The four social-account toggles must be ToggleLayoutView instances in the layout.
    target.mToggleWeibo = Utils.findRequiredViewAsType(source, R.id.toggleWeibo, "field 'mToggleWeibo'", ToggleLayoutView.class);
    target.mToggleFb = Utils.findRequiredViewAsType(source, R.id.toggleFb, "field 'mToggleFb'", ToggleLayoutView.class);
    // mLinearChina is kept as a plain View, so any view type with id linearChina is accepted.
    target.mLinearChina = Utils.findRequiredView(source, R.id.linearChina, "field 'mLinearChina'");
    target.mToggleWechat = Utils.findRequiredViewAsType(source, R.id.toggleWechat, "field 'mToggleWechat'", ToggleLayoutView.class);
    target.mToggleQq = Utils.findRequiredViewAsType(source, R.id.toggleQQ, "field 'mToggleQq'", ToggleLayoutView.class);
    // The phone and frequency rows are cast to ViewMoreGroupView.
    target.mViewPhone = Utils.findRequiredViewAsType(source, R.id.viewPhone, "field 'mViewPhone'", ViewMoreGroupView.class);
    target.mViewFrequen = Utils.findRequiredViewAsType(source, R.id.viewFrequen, "field 'mViewFrequen'", ViewMoreGroupView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any repeated unbind into an exception.
    this.target = null;

    target.mTintToobar = null;
    target.mToggleWeibo = null;
    target.mToggleFb = null;
    target.mLinearChina = null;
    target.mToggleWechat = null;
    target.mToggleQq = null;
    target.mViewPhone = null;
    target.mViewFrequen = null;
    target.mTransLayout = null;
  }
}
