/*
 * Binds thirteen views of a RecordVoiceActivity by resolving each id against a root view, the
 * window decor view by default. Each result is written into a field of the activity, and unbind()
 * sets all of them back to null. Every lookup is required, so the layout must contain each id with
 * a compatible type. Otherwise binding throws before the later fields are set. The target
 * reference is dropped first in unbind(), so a repeated call throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.RecordTextHintView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.WaveView;

public class RecordVoiceActivity_ViewBinding implements Unbinder {
  private RecordVoiceActivity target;

  @UiThread
  public RecordVoiceActivity_ViewBinding(RecordVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVoiceActivity_ViewBinding(RecordVoiceActivity target, View source) {
    this.target = target;

    target.mRelativeOperate = Utils.findRequiredViewAsType(source, R.id.relative_Operate, "field 'mRelativeOperate'", RelativeLayout.class);
    target.mRelativeBoot = Utils.findRequiredViewAsType(source, R.id.relative_boot, "field 'mRelativeBoot'", RelativeLayout.class);
    // Unlike the acoustic recording screen, the record view here only needs to be an ImageView.
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_Record, "field 'mIvRecord'", ImageView.class);
    target.mTvChrono = Utils.findRequiredViewAsType(source, R.id.tv_Chronometer, "field 'mTvChrono'", RecordTextHintView.class);
    target.mRelativeRecord = Utils.findRequiredViewAsType(source, R.id.relativeRecord, "field 'mRelativeRecord'", RelativeLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_Send, "field 'mTvSend'", TextView.class);
    target.mLinearOperate = Utils.findRequiredViewAsType(source, R.id.linearOperate, "field 'mLinearOperate'", LinearLayout.class);
    target.mTvRePlay = Utils.findRequiredViewAsType(source, R.id.tv_RePlay, "field 'mTvRePlay'", TextView.class);
    // As in the acoustic screen, the field mTvRecord receives the tv_ReRecord view.
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_ReRecord, "field 'mTvRecord'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_Close, "field 'mIvClose'", ImageView.class);
    // Bound as a plain View without a type check; the id viewColse must match the layout resource
    // exactly as spelled.
    target.mViewClose = Utils.findRequiredView(source, R.id.viewColse, "field 'mViewClose'");
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; adding a binding means adding its null
    // assignment as well.
    target.mRelativeOperate = null;
    target.mRelativeBoot = null;
    target.mIvRecord = null;
    target.mTvChrono = null;
    target.mRelativeRecord = null;
    target.mWaveView = null;
    target.mTvSend = null;
    target.mLinearOperate = null;
    target.mTvRePlay = null;
    target.mTvRecord = null;
    target.mIvClose = null;
    target.mViewClose = null;
    target.mTransLayout = null;
  }
}
