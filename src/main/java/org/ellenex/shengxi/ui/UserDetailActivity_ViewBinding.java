/*
 * Binds the views UserDetailActivity uses to its fields and releases them in unbind. The typed
 * lookups cast to widget classes, several of them custom, while mViewEdit and mViewWave stay plain
 * View. The one-argument constructor uses the activity's decor view as its search root, so the
 * layout must be set first. Binding fails at once if any listed id is missing.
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
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // The decor view contains the whole window, so ids are found anywhere in the content the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent.
    // The typed form also throws when the found view is not of the given class, so a wrong layout
    // stops the activity during binding.
    target.mViewUserHome = Utils.findRequiredViewAsType(source, R.id.viewUserHome, "field 'mViewUserHome'", ViewMoreGroupView.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_UserLogo, "field 'mIvUserLogo'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_User, "field 'mTvUserName'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_Id, "field 'mTvId'", TextView.class);
    target.mVoiceProgress = Utils.findRequiredViewAsType(source, R.id.voiceAnimProgress, "field 'mVoiceProgress'", VoiceAnimaProgress.class);
    target.mViewConcerns = Utils.findRequiredViewAsType(source, R.id.viewUserConcerns, "field 'mViewConcerns'", ViewMoreGroupView.class);
    target.mViewFans = Utils.findRequiredViewAsType(source, R.id.viewUserFans, "field 'mViewFans'", ViewMoreGroupView.class);
    target.mTvFollows = Utils.findRequiredViewAsType(source, R.id.tv_Follows, "field 'mTvFollows'", TextView.class);
    target.mTvChat = Utils.findRequiredViewAsType(source, R.id.tv_Chat, "field 'mTvChat'", TextView.class);
    target.mIvOther = Utils.findRequiredViewAsType(source, R.id.iv_Other, "field 'mIvOther'", ImageView.class);
    target.mLinearOperate = Utils.findRequiredViewAsType(source, R.id.linearOperate, "field 'mLinearOperate'", LinearLayout.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mLinearContainer = Utils.findRequiredViewAsType(source, R.id.linearAlbumContainer, "field 'mLinearContainer'", LinearLayout.class);
    target.mLinearPhoto = Utils.findRequiredViewAsType(source, R.id.linearPhoto, "field 'mLinearPhoto'", LinearLayout.class);
    target.mTvInvalidate = Utils.findRequiredViewAsType(source, R.id.tv_Invalidate, "field 'mTvInvalidate'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_Setting, "field 'mTvSetting'", TextView.class);
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_Record, "field 'mTvRecord'", TextView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_Qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_Edit, "field 'mTvEdit'", TextView.class);
    // These two are bound as plain View, so only View methods are available on them without a
    // further cast.
    target.mViewEdit = Utils.findRequiredView(source, R.id.relativeUserInfo, "field 'mViewEdit'");
    target.mViewWave = Utils.findRequiredView(source, R.id.reletive_Wave, "field 'mViewWave'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // A cleared target means unbind already ran; failing here exposes a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null, so the activity holds no views from the torn-down
    // layout. A field added to the constructor needs a matching line here.
    target.mViewUserHome = null;
    target.mTintToobar = null;
    target.mIvUserLogo = null;
    target.mTvUserName = null;
    target.mTvId = null;
    target.mVoiceProgress = null;
    target.mViewConcerns = null;
    target.mViewFans = null;
    target.mTvFollows = null;
    target.mTvChat = null;
    target.mIvOther = null;
    target.mLinearOperate = null;
    target.mTransLayout = null;
    target.mLinearContainer = null;
    target.mLinearPhoto = null;
    target.mTvInvalidate = null;
    target.mTvSetting = null;
    target.mTvRecord = null;
    target.mIvQrcode = null;
    target.mTvEdit = null;
    target.mViewEdit = null;
    target.mViewWave = null;
  }
}
