/*
 * Finds the toolbar, the code input and the two action views in the activity's window and stores
 * them in its fields. It throws if an id is absent or a typed view has the wrong class. unbind
 * clears the fields again. The single-argument constructor searches from the window's decor view.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds CodePrivacyActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class CodePrivacyActivity_ViewBinding implements Unbinder {
  private CodePrivacyActivity target;

  @UiThread
  public CodePrivacyActivity_ViewBinding(CodePrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodePrivacyActivity_ViewBinding(CodePrivacyActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_Code, "field 'mEtCode'", EditText.class);
    // The submit and clear views are looked up without a class check. The activity only calls
    // setOnClickListener on them, which any View supports.
    target.mTvSub = Utils.findRequiredView(source, R.id.tv_Sub, "field 'mTvSub'");
    target.mTvNoCode = Utils.findRequiredView(source, R.id.tv_NoCode, "field 'mTvNoCode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CodePrivacyActivity target = this.target;
    // The first unbind sets target to null, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mEtCode = null;
    target.mTvSub = null;
    target.mTvNoCode = null;
  }
}
