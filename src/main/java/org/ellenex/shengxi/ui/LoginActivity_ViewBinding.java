/*
 * Binds the login screen's ten views from a view tree onto fields of LoginActivity, and clears
 * those fields again on unbind. Each field is looked up by its resource id in the given source
 * view and cast to its declared type. unbind() may run only once per binding, because it nulls the
 * stored target first and refuses a second call.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the binding as already
   * cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted field name is passed along so that a lookup failure can name the field that could
    // not be bound.
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mEtNumber'", EditText.class);
    target.mBtnCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'mBtnCode'", Button.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_Sign, "field 'mTvSign'", TextView.class);
    target.mIvWeibo = Utils.findRequiredViewAsType(source, R.id.img_Weibo, "field 'mIvWeibo'", ImageView.class);
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_Wechat, "field 'mIvWechat'", ImageView.class);
    target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_QQ, "field 'mIvQQ'", ImageView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mLinearChina = Utils.findRequiredViewAsType(source, R.id.linear_China, "field 'mLinearChina'", LinearLayout.class);
    target.mIvFb = Utils.findRequiredViewAsType(source, R.id.iv_Fb, "field 'mIvFb'", ImageView.class);
    target.mTvNationalNum = Utils.findRequiredViewAsType(source, R.id.nationalNum, "field 'mTvNationalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() finds target null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so the binding no longer
    // holds the activity.
    this.target = null;

    target.mEtNumber = null;
    target.mBtnCode = null;
    target.mTvSign = null;
    target.mIvWeibo = null;
    target.mIvWechat = null;
    target.mIvQQ = null;
    target.mTransLayout = null;
    target.mLinearChina = null;
    target.mIvFb = null;
    target.mTvNationalNum = null;
  }
}
