/*
 * Binds twelve view fields of FansActivity to views found by id under a root view, and sets them
 * back to null in unbind. The one-argument constructor takes the window's decor view as the root
 * and passes it to the two-argument one. Each lookup is required, so a missing id fails at bind
 * time and not when the field is first used. After unbind the binding keeps no reference to the
 * activity, and a repeat call throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

public class FansActivity_ViewBinding implements Unbinder {
    private FansActivity target;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansActivity_ViewBinding(FansActivity target, View source) {
        this.target = target;

        // The first seven lookups check the view's type against the declared class, so a layout
        // that uses a different widget for one of these ids fails here.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_FansCount, "field 'mTvFansCount'", TextView.class);
        target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
        target.mTvInvidateDoc = Utils.findRequiredViewAsType(source, R.id.tv_invalidate_Doc, "field 'mTvInvidateDoc'", TextView.class);
        // This and the four share lookups below use findRequiredView without a type, so these
        // fields get a plain View and only their presence is checked.
        target.mChinaView = Utils.findRequiredView(source, R.id.linearChina, "field 'mChinaView'");
        target.mShareWeibo = Utils.findRequiredView(source, R.id.reletive_Weibo, "field 'mShareWeibo'");
        target.mShareWechat = Utils.findRequiredView(source, R.id.relative_Wechat, "field 'mShareWechat'");
        target.mShareQQ = Utils.findRequiredView(source, R.id.relative_QQ, "field 'mShareQQ'");
        target.mShareFb = Utils.findRequiredView(source, R.id.relative_FB, "field 'mShareFb'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FansActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first turns a second unbind into the IllegalStateException above
        // instead of a silent repeat.
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTvFansCount = null;
        target.mTransLayout = null;
        target.mTvInvidateDoc = null;
        target.mChinaView = null;
        target.mShareWeibo = null;
        target.mShareWechat = null;
        target.mShareQQ = null;
        target.mShareFb = null;
    }
}
