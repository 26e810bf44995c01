/*
 * Binds the five view fields of DynamicDetailsActivity to views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root, and the two-argument one does the lookups. Each findRequiredViewAsType call
 * fails if its id is absent or the view has a different type. unbind works once only, because it
 * nulls the stored target and a second call throws IllegalStateException.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    private DynamicDetailsActivity target;

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target, View source) {
        this.target = target;

        target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
        target.mIvOther = Utils.findRequiredViewAsType(source, R.id.iv_Other, "field 'mIvOther'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLinearRecord = Utils.findRequiredViewAsType(source, R.id.linearRecord, "field 'mLinearRecord'", LinearLayout.class);
        target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call to unbind reaches the null
        // check above instead of touching the activity again.
        this.target = null;

        target.mTintToobar = null;
        target.mIvOther = null;
        target.mRecyclerView = null;
        target.mLinearRecord = null;
        target.mTransLayout = null;
    }
}
