/*
 * Finds the preview activity's toolbar, pager, page counter, selection box and use button,
 * requires each to be present with the expected class, and nulls them again in unbind.
 * Construction with only the activity searches its window's decor view, so the content view has to
 * be set by then.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds Act_Img_PreView's view fields; ButterKnife.bind in initView creates this.
 */
public class Act_Img_PreView_ViewBinding implements Unbinder {
  private Act_Img_PreView target;

  @UiThread
  public Act_Img_PreView_ViewBinding(Act_Img_PreView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_Img_PreView_ViewBinding(Act_Img_PreView target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    // Every field here is looked up with a class. If the view at one of these ids has another
    // class, binding fails with the field's name in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_Index, "field 'mTvIndex'", TextView.class);
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_Select, "field 'mCbSelect'", CheckBox.class);
    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_Commit, "field 'mTvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_Img_PreView target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mViewPager = null;
    target.mTvIndex = null;
    target.mCbSelect = null;
    target.mTvCommit = null;
  }
}
