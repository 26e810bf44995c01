/*
 * Wires each annotated view field of PhoneBindActivity to its view in the inflated layout, and
 * later clears those fields. The one-argument constructor searches the window's decor view. The
 * two-argument constructor does the lookups against any given root. unbind may run only once: it
 * nulls the stored target, then every field it set.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private PhoneBindActivity target;

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // The decor view is the root of the whole window, so any id inside the activity's content view
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted field
    // description is used in that error.
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mLinearUnbind = Utils.findRequiredViewAsType(source, R.id.linearUnBind, "field 'mLinearUnbind'", LinearLayout.class);
    target.mIvBindState = Utils.findRequiredViewAsType(source, R.id.Iv_bindState, "field 'mIvBindState'", ImageView.class);
    target.mTvBindHint = Utils.findRequiredViewAsType(source, R.id.tv_BindHint, "field 'mTvBindHint'", TextView.class);
    target.mTvBinding = Utils.findRequiredViewAsType(source, R.id.tv_Binding, "field 'mTvBinding'", TextView.class);
    target.mRelativeOperate = Utils.findRequiredViewAsType(source, R.id.relative_Operate, "field 'mRelativeOperate'", RelativeLayout.class);
    target.mTvOperateHint = Utils.findRequiredViewAsType(source, R.id.tv_operateHint, "field 'mTvOperateHint'", TextView.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mEtNumber'", EditText.class);
    target.mTvOperateBind = Utils.findRequiredViewAsType(source, R.id.tv_OperateBind, "field 'mTvOperateBind'", TextView.class);
    target.mTvResend = Utils.findRequiredViewAsType(source, R.id.tv_ReSend, "field 'mTvResend'", TextView.class);
    target.mTvChangedPhone = Utils.findRequiredViewAsType(source, R.id.tv_ChangedPhone, "field 'mTvChangedPhone'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_Code, "field 'mEtCode'", EditText.class);
    target.mTvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_VerifyCode, "field 'mTvVerifyCode'", TextView.class);
    target.mRelativeVerify = Utils.findRequiredViewAsType(source, R.id.relativeVerify, "field 'mRelativeVerify'", RelativeLayout.class);
    target.mTvNational = Utils.findRequiredViewAsType(source, R.id.tvNational, "field 'mTvNational'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindActivity target = this.target;
    // A second call to unbind throws here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the remaining lines work on the local copy and any later call
    // is caught by the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they point at nothing
    // once the layout is torn down.
    target.mTransLayout = null;
    target.mTintToobar = null;
    target.mLinearUnbind = null;
    target.mIvBindState = null;
    target.mTvBindHint = null;
    target.mTvBinding = null;
    target.mRelativeOperate = null;
    target.mTvOperateHint = null;
    target.mEtNumber = null;
    target.mTvOperateBind = null;
    target.mTvResend = null;
    target.mTvChangedPhone = null;
    target.mEtCode = null;
    target.mTvVerifyCode = null;
    target.mRelativeVerify = null;
    target.mTvNational = null;
  }
}
