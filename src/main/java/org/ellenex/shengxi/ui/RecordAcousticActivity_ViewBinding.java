/*
 * Wires fourteen views of a RecordAcousticActivity's layout into the activity's fields and
 * releases them in unbind(). Construction runs the lookups in order against a root view, by
 * default the window's decor view. The first missing or mistyped view aborts binding with an
 * exception naming its field. The binding holds no view references of its own, only the target.
 * After unbind() the activity's fields are null, so code still touching them sees null references.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.RecordTextHintView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.WaveView;
import org.ellenex.shengxi.wedgit.imgView.CustomRoundImageView;

public class RecordAcousticActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared at the start of unbind(); the null value afterwards is what
   * the double-unbind check tests.
   */
  private RecordAcousticActivity target;

  @UiThread
  public RecordAcousticActivity_ViewBinding(RecordAcousticActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordAcousticActivity_ViewBinding(RecordAcousticActivity target, View source) {
    this.target = target;

    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_Cancel, "field 'mTvCancel'", TextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_Finish, "field 'mTvFinish'", TextView.class);
    target.mRelativeOperate = Utils.findRequiredViewAsType(source, R.id.relative_Operate, "field 'mRelativeOperate'", RelativeLayout.class);
    // The record view is bound as CustomRoundImageView, so the layout must declare that class or a
    // subclass under this id.
    target.mIvRecord = Utils.findRequiredViewAsType(source, R.id.iv_Record, "field 'mIvRecord'", CustomRoundImageView.class);
    target.mTvChrono = Utils.findRequiredViewAsType(source, R.id.tv_Chronometer, "field 'mTvChrono'", RecordTextHintView.class);
    target.mRelativeRecord = Utils.findRequiredViewAsType(source, R.id.relativeRecord, "field 'mRelativeRecord'", RelativeLayout.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
    target.mLinearOperate = Utils.findRequiredViewAsType(source, R.id.linearOperate, "field 'mLinearOperate'", LinearLayout.class);
    target.mTvRePlay = Utils.findRequiredViewAsType(source, R.id.tv_RePlay, "field 'mTvRePlay'", TextView.class);
    // The field named mTvRecord receives the tv_ReRecord view, not a title view.
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_ReRecord, "field 'mTvRecord'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_Hint, "field 'mTvHint'", TextView.class);
    target.mTvRecoedTitle = Utils.findRequiredViewAsType(source, R.id.tv_RecordTitle, "field 'mTvRecoedTitle'", TextView.class);
    target.mTvRecordContent = Utils.findRequiredViewAsType(source, R.id.tv_RecordContent, "field 'mTvRecordContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAcousticActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; any field added to the constructor must
    // also be cleared here, or it keeps its view after unbind().
    target.mTransLayout = null;
    target.mTvCancel = null;
    target.mTvFinish = null;
    target.mRelativeOperate = null;
    target.mIvRecord = null;
    target.mTvChrono = null;
    target.mRelativeRecord = null;
    target.mWaveView = null;
    target.mLinearOperate = null;
    target.mTvRePlay = null;
    target.mTvRecord = null;
    target.mTvHint = null;
    target.mTvRecoedTitle = null;
    target.mTvRecordContent = null;
  }
}
