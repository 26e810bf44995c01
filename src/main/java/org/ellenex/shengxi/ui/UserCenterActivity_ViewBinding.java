/*
 * Looks up ten views of a UserCenterActivity, including the collapsing app bar parts, under a root
 * view and writes them into the activity's fields; unbind writes null into each of them. The
 * one-argument constructor roots the lookups at the window's decor view. Every lookup is required,
 * so a missing id or a view of another class stops construction with an exception naming the
 * field. A binding object can be unbound only once.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * Binds UserCenterActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
  private UserCenterActivity target;

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    // Valid only after setContentView has put the layout into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCenterActivity_ViewBinding(UserCenterActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    // The coordinator, app bar and toolbar are cast to their support-library classes; a layout
    // using different classes for these ids fails here.
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvCenterBg = Utils.findRequiredViewAsType(source, R.id.iv_CenterBg, "field 'mIvCenterBg'", ImageView.class);
    // The field mTvTextName is filled from the id tv_Text, so the field name and the id differ.
    target.mTvTextName = Utils.findRequiredViewAsType(source, R.id.tv_Text, "field 'mTvTextName'", TextView.class);
    target.mIvUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_userLogo, "field 'mIvUserLogo'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mTop is kept as a plain View, so any view type with id fab_Top is accepted.
    target.mTop = Utils.findRequiredView(source, R.id.fab_Top, "field 'mTop'");
    target.mTvChangeBg = Utils.findRequiredViewAsType(source, R.id.tvChangeBg, "field 'mTvChangeBg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw.
    this.target = null;

    target.mRecyclerView = null;
    target.mTransLayout = null;
    target.mCoordinator = null;
    target.mAppBarLayout = null;
    target.mIvCenterBg = null;
    target.mTvTextName = null;
    target.mIvUserLogo = null;
    target.mToolbar = null;
    target.mTop = null;
    target.mTvChangeBg = null;
  }
}
