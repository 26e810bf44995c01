/*
 * Binds the views of UserSelfInfoActivity. The constructor looks up each view by id under a root
 * view and assigns it to the activity's field; Utils.findRequired* raises an error when a view is
 * missing or has the wrong type. unbind nulls those fields and clears the target.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserSelfInfoActivity_ViewBinding implements Unbinder {
  private UserSelfInfoActivity target;

  @UiThread
  public UserSelfInfoActivity_ViewBinding(UserSelfInfoActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSelfInfoActivity_ViewBinding(UserSelfInfoActivity target, View source) {
    this.target = target;

    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_UserLogo, "field 'mIvUserLogo'", ImageView.class);
    // mViewInfo is declared as a plain View, so no type check is needed.
    target.mViewInfo = Utils.findRequiredView(source, R.id.relativeUserInfo, "field 'mViewInfo'");
    target.mViewName = Utils.findRequiredViewAsType(source, R.id.viewName, "field 'mViewName'", ViewMoreGroupView.class);
    target.mViewFrequen = Utils.findRequiredViewAsType(source, R.id.viewfrequen, "field 'mViewFrequen'", ViewMoreGroupView.class);
    target.mViewQrCode = Utils.findRequiredViewAsType(source, R.id.viewQrcode, "field 'mViewQrCode'", ViewMoreGroupView.class);
    target.mAnimaProgress = Utils.findRequiredViewAsType(source, R.id.voiceAnimProgress, "field 'mAnimaProgress'", VoiceAnimaProgress.class);
    target.mRelativeAcoustic = Utils.findRequiredViewAsType(source, R.id.relativeAcoustic, "field 'mRelativeAcoustic'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelfInfoActivity target = this.target;
    // unbind can be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.mTintToobar = null;
    target.mIvUserLogo = null;
    target.mViewInfo = null;
    target.mViewName = null;
    target.mViewFrequen = null;
    target.mViewQrCode = null;
    target.mAnimaProgress = null;
    target.mRelativeAcoustic = null;
  }
}
