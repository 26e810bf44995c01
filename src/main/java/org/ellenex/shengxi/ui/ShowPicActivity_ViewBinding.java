/*
 * Binds four views of a ShowPicActivity by looking each one up by id in a source view, casting it
 * to the declared type and storing it directly into the activity's fields. unbind clears those
 * fields and the held target. The one-argument constructor uses the window's decor view as the
 * source, so the activity's layout must already be set when it runs.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.HintSaveImgView;
import org.ellenex.shengxi.wedgit.TransLayout;

public class ShowPicActivity_ViewBinding implements Unbinder {
  private ShowPicActivity target;

  @UiThread
  public ShowPicActivity_ViewBinding(ShowPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowPicActivity_ViewBinding(ShowPicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mHintSave = Utils.findRequiredViewAsType(source, R.id.saveImgView, "field 'mHintSave'", HintSaveImgView.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_Index, "field 'mTvIndex'", TextView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPicActivity target = this.target;
    // A second unbind call fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHintSave = null;
    target.mTvIndex = null;
    target.mTransLayout = null;
  }
}
