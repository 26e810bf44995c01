/*
 * Binds ShareCompleActivity's four view fields to views found by id under a root view, and unbind
 * clears them again.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;

public class ShareCompleActivity_ViewBinding implements Unbinder {
  private ShareCompleActivity target;

  @UiThread
  public ShareCompleActivity_ViewBinding(ShareCompleActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCompleActivity_ViewBinding(ShareCompleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, and the quoted field name appears in that error
    // message.
    target.mSave = Utils.findRequiredView(source, R.id.tv_Save, "field 'mSave'");
    target.mCancel = Utils.findRequiredView(source, R.id.tv_Cancel, "field 'mCancel'");
    target.mFrameInvalida = Utils.findRequiredView(source, R.id.frameInvalida, "field 'mFrameInvalida'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCompleActivity target = this.target;
    // unbind works only once; calling it again throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSave = null;
    target.mCancel = null;
    target.mFrameInvalida = null;
    target.mTvTitle = null;
  }
}
