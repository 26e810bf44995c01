/*
 * Binds InputVerifyActivity's five view fields to views found by id under a root view, and nulls
 * them again in unbind. The one-argument constructor roots the lookups at the window's decor view.
 * Each lookup also checks the view's type, so a missing id or a mismatched widget fails while
 * binding. unbind first drops the stored target, which makes a second call throw
 * IllegalStateException.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class InputVerifyActivity_ViewBinding implements Unbinder {
    private InputVerifyActivity target;

    @UiThread
    public InputVerifyActivity_ViewBinding(InputVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputVerifyActivity_ViewBinding(InputVerifyActivity target, View source) {
        // The target is kept only so that unbind can reach the same fields later.
        this.target = target;

        target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_Phone, "field 'mTvPhone'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_Code, "field 'mEtCode'", EditText.class);
        target.mTvReSend = Utils.findRequiredViewAsType(source, R.id.tv_ReSend, "field 'mTvReSend'", TextView.class);
        target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTintToobar = null;
        target.mTvPhone = null;
        target.mEtCode = null;
        target.mTvReSend = null;
        target.mTransLayout = null;
    }
}
