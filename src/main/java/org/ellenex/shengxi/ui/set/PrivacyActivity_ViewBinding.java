/*
 * Connects PrivacyActivity's annotated view fields to the views in its layout, and later clears
 * them. The one-argument constructor looks the views up from the activity's whole window. unbind
 * nulls every field and may be called only once per binding.
 */
package org.ellenex.shengxi.ui.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.ToggleLayoutView;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind clears the same activity; unbind sets it to null, which marks the binding
   * as spent.
   */
  private PrivacyActivity target;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or its
    // view is not the declared type. A layout that drops or retypes one of these ids therefore
    // fails when binding runs, not at first use.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mBlackList = Utils.findRequiredViewAsType(source, R.id.viewBlackList, "field 'mBlackList'", ViewMoreGroupView.class);
    target.mToggleComment = Utils.findRequiredViewAsType(source, R.id.toggleComment, "field 'mToggleComment'", ToggleLayoutView.class);
    target.mToggleChat = Utils.findRequiredViewAsType(source, R.id.toggle_chat, "field 'mToggleChat'", ToggleLayoutView.class);
    target.mToggleGlanceVoice = Utils.findRequiredViewAsType(source, R.id.toggle_Glance_Voice, "field 'mToggleGlanceVoice'", ToggleLayoutView.class);
    target.mToggleGlancePhoto = Utils.findRequiredViewAsType(source, R.id.toggle_Glance_Photo, "field 'mToggleGlancePhoto'", ToggleLayoutView.class);
    target.mToggleUpdateHome = Utils.findRequiredViewAsType(source, R.id.toggle_Update_Home, "field 'mToggleUpdateHome'", ToggleLayoutView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.privateCode = Utils.findRequiredViewAsType(source, R.id.privateCode, "field 'privateCode'", ViewMoreGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any listener that still runs and reads
    // them would find no view.
    target.mTintToobar = null;
    target.mBlackList = null;
    target.mToggleComment = null;
    target.mToggleChat = null;
    target.mToggleGlanceVoice = null;
    target.mToggleGlancePhoto = null;
    target.mToggleUpdateHome = null;
    target.mTransLayout = null;
    target.privateCode = null;
  }
}
