/*
 * Wires eight views of a SignActivity layout into the activity's fields by resource id, and nulls
 * them again on unbind, following the ButterKnife Unbinder pattern. One constructor searches the
 * window's decor view and the other searches any root it is given. Each lookup throws an exception
 * naming the field if the view is absent or has another type. A binding can be unbound only once.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  @UiThread
  public SignActivity_ViewBinding(SignActivity target) {
    // Using the decor view as the root means the content view must already be set, or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignActivity_ViewBinding(SignActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_Number, "field 'mEtNumber'", EditText.class);
    target.mBtnCode = Utils.findRequiredViewAsType(source, R.id.btn_Code, "field 'mBtnCode'", Button.class);
    target.mIvWeibo = Utils.findRequiredViewAsType(source, R.id.img_Weibo, "field 'mIvWeibo'", ImageView.class);
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_Wechat, "field 'mIvWechat'", ImageView.class);
    target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_QQ, "field 'mIvQQ'", ImageView.class);
    target.mTvNational = Utils.findRequiredViewAsType(source, R.id.tvNational, "field 'mTvNational'", TextView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of repeating the work; the
    // fields are then nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mEtNumber = null;
    target.mBtnCode = null;
    target.mIvWeibo = null;
    target.mIvWechat = null;
    target.mIvQQ = null;
    target.mTvNational = null;
    target.mTransLayout = null;
  }
}
