/*
 * Sets MainActivity's four tab TextViews from a root view. ButterKnife.bind(this) in
 * MainActivity.initView goes through the one-argument constructor, and the tabs are copied into
 * mTabs right after that. unbind nulls only these four fields, not mTabs.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;

/**
 * Binds MainActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each tab id must be a TextView in the layout, or binding throws and names the field.
    target.mTabVoice = Utils.findRequiredViewAsType(source, R.id.tab_Voice, "field 'mTabVoice'", TextView.class);
    target.mTabSounds = Utils.findRequiredViewAsType(source, R.id.tab_Sounds, "field 'mTabSounds'", TextView.class);
    target.mTabRecommend = Utils.findRequiredViewAsType(source, R.id.tab_Recommend, "field 'mTabRecommend'", TextView.class);
    target.mTabUser = Utils.findRequiredViewAsType(source, R.id.tab_User, "field 'mTabUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabVoice = null;
    target.mTabSounds = null;
    target.mTabRecommend = null;
    target.mTabUser = null;
  }
}
