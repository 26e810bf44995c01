/*
 * Looks up the views a SoundsFragment needs inside the root view passed as source, and stores them
 * in the fragment's fields. unbind clears the same fields again. There is no constructor that
 * falls back to a window, so the caller must supply the root. Each binding pairs with one unbind:
 * afterwards it holds no target, and a second unbind throws.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

public class SoundsFragment_ViewBinding implements Unbinder {
  private SoundsFragment target;

  @UiThread
  public SoundsFragment_ViewBinding(SoundsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the message names the field. The
    // typed variant also casts, so a layout element of another class fails here at bind time
    // rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mIvMore = Utils.findRequiredView(source, R.id.iv_More, "field 'mIvMore'");
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mLinearChina = Utils.findRequiredView(source, R.id.linearChina, "field 'mLinearChina'");
    target.mRelativeFb = Utils.findRequiredView(source, R.id.relative_FB, "field 'mRelativeFb'");
    target.mShareWeibo = Utils.findRequiredView(source, R.id.reletive_Weibo, "field 'mShareWeibo'");
    target.mShareWechat = Utils.findRequiredView(source, R.id.relative_Wechat, "field 'mShareWechat'");
    target.mShareQQ = Utils.findRequiredView(source, R.id.relative_QQ, "field 'mShareQQ'");
    target.mViewMsg = Utils.findRequiredView(source, R.id.viewMsg, "field 'mViewMsg'");
    target.mGuide = Utils.findRequiredView(source, R.id.tv_Guide, "field 'mGuide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundsFragment target = this.target;
    // Clearing the target before the fields makes any repeated unbind stop at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's hold on the old view tree, so the tree can be
    // collected while the fragment object lives on.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mIvMore = null;
    target.mTransLayout = null;
    target.mLinearChina = null;
    target.mRelativeFb = null;
    target.mShareWeibo = null;
    target.mShareWechat = null;
    target.mShareQQ = null;
    target.mViewMsg = null;
    target.mGuide = null;
  }
}
