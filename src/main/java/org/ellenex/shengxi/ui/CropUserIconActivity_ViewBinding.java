/*
 * Binds the six views of CropUserIconActivity's layout to its fields and clears them again on
 * unbind. Each field is looked up by id under a root view. unbind is meant to be called once, and
 * a second call throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.CheckUserIconView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class CropUserIconActivity_ViewBinding implements Unbinder {
  private CropUserIconActivity target;

  @UiThread
  public CropUserIconActivity_ViewBinding(CropUserIconActivity target) {
    // The window's decor view is the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropUserIconActivity_ViewBinding(CropUserIconActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the string names the
    // field in that error.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mIvOther = Utils.findRequiredViewAsType(source, R.id.iv_Other, "field 'mIvOther'", ImageView.class);
    target.mTouchImageView = Utils.findRequiredViewAsType(source, R.id.touchImg, "field 'mTouchImageView'", ImageView.class);
    target.mCropView = Utils.findRequiredView(source, R.id.cropView, "field 'mCropView'");
    target.mCheckUserIconView = Utils.findRequiredViewAsType(source, R.id.checkIcon, "field 'mCheckUserIconView'", CheckUserIconView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropUserIconActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mIvOther = null;
    target.mTouchImageView = null;
    target.mCropView = null;
    target.mCheckUserIconView = null;
    target.mTransLayout = null;
  }
}
