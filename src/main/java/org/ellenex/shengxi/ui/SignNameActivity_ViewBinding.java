/*
 * Binds the seven views that SignNameActivity declares with @BindView into its fields by resource
 * id, and nulls the same seven on unbind. The single-argument constructor searches the activity
 * window's decor view; the two-argument one accepts any root. Each lookup throws, naming the
 * field, when the id is missing or the view has another type.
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

public class SignNameActivity_ViewBinding implements Unbinder {
  private SignNameActivity target;

  @UiThread
  public SignNameActivity_ViewBinding(SignNameActivity target) {
    // Delegates with the decor view as the root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignNameActivity_ViewBinding(SignNameActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'mTvNext'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_Phone, "field 'mTvPhone'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'mEtName'", EditText.class);
    target.mTvRandomName = Utils.findRequiredViewAsType(source, R.id.tvRandomName, "field 'mTvRandomName'", TextView.class);
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_Step, "field 'mTvStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignNameActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mTransLayout = null;
    target.mTvNext = null;
    target.mTvPhone = null;
    target.mEtName = null;
    target.mTvRandomName = null;
    target.mTvStep = null;
  }
}
