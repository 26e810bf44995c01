/*
 * Binds SendDyncmicActivity's seven view fields to views found by id under a root view, and unbind
 * clears them again.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class SendDyncmicActivity_ViewBinding implements Unbinder {
  private SendDyncmicActivity target;

  @UiThread
  public SendDyncmicActivity_ViewBinding(SendDyncmicActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDyncmicActivity_ViewBinding(SendDyncmicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
    // name appears in that error message.
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_Send, "field 'mTvSend'", TextView.class);
    target.mTvRecord = Utils.findRequiredView(source, R.id.tv_Record, "field 'mTvRecord'");
    target.mImgRecycler = Utils.findRequiredViewAsType(source, R.id.imgRecycler, "field 'mImgRecycler'", RecyclerView.class);
    target.mAnimaProgress = Utils.findRequiredViewAsType(source, R.id.voiceAnimProgress, "field 'mAnimaProgress'", VoiceAnimaProgress.class);
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTintToobar'", TintToobar.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'mIvBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendDyncmicActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTvSend = null;
    target.mTvRecord = null;
    target.mImgRecycler = null;
    target.mAnimaProgress = null;
    target.mTintToobar = null;
    target.mTransLayout = null;
    target.mIvBg = null;
  }
}
