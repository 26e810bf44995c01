/*
 * Looks up seventeen views inside the root view a UserFragment passes in, and stores them in its
 * fields; unbind clears the same fields. Each binding pairs with one view tree. A later view needs
 * a new binding, because unbind leaves this one without a target and any further unbind throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Lookups throw, naming the field, if an id is missing, and the typed ones also check the
    // class. The layout must therefore hold every id here, including the ViewMoreGroupView and
    // VoiceAnimaProgress widgets.
    target.mViewUserHome = Utils.findRequiredViewAsType(source, R.id.viewUserHome, "field 'mViewUserHome'", ViewMoreGroupView.class);
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_UserLogo, "field 'mIvUserLogo'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_User, "field 'mTvUserName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_Id, "field 'mTvId'", TextView.class);
    target.mVoiceProgress = Utils.findRequiredViewAsType(source, R.id.voiceAnimProgress, "field 'mVoiceProgress'", VoiceAnimaProgress.class);
    target.mViewConcerns = Utils.findRequiredViewAsType(source, R.id.viewUserConcerns, "field 'mViewConcerns'", ViewMoreGroupView.class);
    target.mViewFans = Utils.findRequiredViewAsType(source, R.id.viewUserFans, "field 'mViewFans'", ViewMoreGroupView.class);
    target.mLinearOperate = Utils.findRequiredViewAsType(source, R.id.linearOperate, "field 'mLinearOperate'", LinearLayout.class);
    target.mLinearContainer = Utils.findRequiredViewAsType(source, R.id.linearAlbumContainer, "field 'mLinearContainer'", LinearLayout.class);
    target.mLinearPhoto = Utils.findRequiredViewAsType(source, R.id.linearPhoto, "field 'mLinearPhoto'", LinearLayout.class);
    target.mTvInvalidate = Utils.findRequiredViewAsType(source, R.id.tv_Invalidate, "field 'mTvInvalidate'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_Setting, "field 'mTvSetting'", TextView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_Qrcode, "field 'mIvQrcode'", ImageView.class);
    // The last four are bound as plain View, so only View methods are available on them without a
    // cast.
    target.mViewEdit = Utils.findRequiredView(source, R.id.relativeUserInfo, "field 'mViewEdit'");
    target.mViewWave = Utils.findRequiredView(source, R.id.reletive_Wave, "field 'mViewWave'");
    target.mGuide = Utils.findRequiredView(source, R.id.tv_Guide, "field 'mGuide'");
    target.mIvMoreAlbum = Utils.findRequiredView(source, R.id.iv_MoreAlbum, "field 'mIvMoreAlbum'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind fail at the null check.
    this.target = null;

    // Nulling each field lets the old view tree be collected while the fragment object itself is
    // kept.
    target.mViewUserHome = null;
    target.mIvUserLogo = null;
    target.mTvUserName = null;
    target.mTvId = null;
    target.mVoiceProgress = null;
    target.mViewConcerns = null;
    target.mViewFans = null;
    target.mLinearOperate = null;
    target.mLinearContainer = null;
    target.mLinearPhoto = null;
    target.mTvInvalidate = null;
    target.mTvSetting = null;
    target.mIvQrcode = null;
    target.mViewEdit = null;
    target.mViewWave = null;
    target.mGuide = null;
    target.mIvMoreAlbum = null;
  }
}
