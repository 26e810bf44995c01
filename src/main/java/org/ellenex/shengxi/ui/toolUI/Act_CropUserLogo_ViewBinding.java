/*
 * Binds the crop activity's five view fields by id within a root view, and unbind sets them back
 * to null. The framework's findRequired calls fail with an exception naming the field when an id
 * is missing or, for the typed ones, has the wrong view class.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

public class Act_CropUserLogo_ViewBinding implements Unbinder {
    private Act_CropUserLogo target;

    @UiThread
    public Act_CropUserLogo_ViewBinding(Act_CropUserLogo target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Act_CropUserLogo_ViewBinding(Act_CropUserLogo target, View source) {
        this.target = target;

        target.mCropView = Utils.findRequiredView(source, R.id.cropView, "field 'mCropView'");
        target.mTouchView = Utils.findRequiredViewAsType(source, R.id.touchImg, "field 'mTouchView'", ImageView.class);
        target.mViewCancel = Utils.findRequiredView(source, R.id.tv_Cancel, "field 'mViewCancel'");
        target.mViewCommit = Utils.findRequiredView(source, R.id.tv_Commit, "field 'mViewCommit'");
        target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Act_CropUserLogo target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind reach the exception above.
        this.target = null;

        target.mCropView = null;
        target.mTouchView = null;
        target.mViewCancel = null;
        target.mViewCommit = null;
        target.mTransLayout = null;
    }
}
