/*
 * Connects AddRemarkActivity's five view fields to views in its layout by resource id and clears
 * them again on unbind(). Construction must come first, and each instance can unbind only once.
 * Any missing id or wrong view class stops the binding.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class AddRemarkActivity_ViewBinding implements Unbinder {
  private AddRemarkActivity target;

  @UiThread
  public AddRemarkActivity_ViewBinding(AddRemarkActivity target) {
    // With only the activity given, its window's decor view is used as the root for every id
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemarkActivity_ViewBinding(AddRemarkActivity target, View source) {
    this.target = target;

    target.mTvSub = Utils.findRequiredViewAsType(source, R.id.tv_Sub, "field 'mTvSub'", TextView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mEtMark = Utils.findRequiredViewAsType(source, R.id.etMark, "field 'mEtMark'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind() throws the "Bindings already cleared"
    // exception instead of clearing the fields again.
    this.target = null;

    target.mTvSub = null;
    target.mTintToobar = null;
    target.mEtMark = null;
    target.mTvTitle = null;
    target.mTransLayout = null;
  }
}
