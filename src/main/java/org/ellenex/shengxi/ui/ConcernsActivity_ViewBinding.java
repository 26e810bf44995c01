/*
 * Connects ConcernsActivity's view fields to the views in its layout by id, and clears them again
 * later. The one-argument constructor searches the activity window's decor view; the two-argument
 * one can search any root view. unbind sets every bound field to null so the activity no longer
 * holds its views. It works once: a second call finds target null and throws.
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

public class ConcernsActivity_ViewBinding implements Unbinder {
    private ConcernsActivity target;

    @UiThread
    public ConcernsActivity_ViewBinding(ConcernsActivity target) {
        // The decor view is the root of the whole window, so it covers every view id in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConcernsActivity_ViewBinding(ConcernsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type. The
        // message names the field so the failing binding can be found.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_FansCount, "field 'mTvFansCount'", TextView.class);
        target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
        target.mTvInvidateDoc = Utils.findRequiredViewAsType(source, R.id.tv_invalidate_Doc, "field 'mTvInvidateDoc'", TextView.class);
        // These fields are plain View, so no cast is needed.
        target.mChinaView = Utils.findRequiredView(source, R.id.linearChina, "field 'mChinaView'");
        target.mShareWeibo = Utils.findRequiredView(source, R.id.reletive_Weibo, "field 'mShareWeibo'");
        target.mShareWechat = Utils.findRequiredView(source, R.id.relative_Wechat, "field 'mShareWechat'");
        target.mShareQQ = Utils.findRequiredView(source, R.id.relative_QQ, "field 'mShareQQ'");
        target.mShareFb = Utils.findRequiredView(source, R.id.relative_FB, "field 'mShareFb'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ConcernsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields lets a repeated unbind be detected by the check above.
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
