/*
 * Connects a QrcodeActivity to its layout: the constructors look up eight views by resource id and
 * store each one in a field of the activity, and unbind() clears those fields again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any root view the caller passes. Every lookup is required, so binding must run after
 * the layout is inflated. A view that is absent or of another type fails with an exception naming
 * the field.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.CheckUserIconView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class QrcodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind(); null afterwards marks the bindings as cleared.
   */
  private QrcodeActivity target;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mIvOther = Utils.findRequiredViewAsType(source, R.id.iv_Other, "field 'mIvOther'", ImageView.class);
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_UserLogo, "field 'mIvUserLogo'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_User, "field 'mTvName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_Id, "field 'mTvId'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.imgQrcode, "field 'mIvQrCode'", ImageView.class);
    target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.checkIcon, "field 'mUserIconView'", CheckUserIconView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeActivity target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mIvOther = null;
    target.mIvUserLogo = null;
    target.mTvName = null;
    target.mTvId = null;
    target.mIvQrCode = null;
    target.mUserIconView = null;
    target.mTransLayout = null;
  }
}
