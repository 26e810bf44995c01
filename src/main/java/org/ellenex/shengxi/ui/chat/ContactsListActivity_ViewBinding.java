/*
 * Binds the views of ContactsListActivity for ButterKnife. The constructor looks up each id under
 * the source view and assigns the view to its field on the target, and unbind sets all those
 * fields to null. ButterKnife.bind in initView reaches this class.
 */
package org.ellenex.shengxi.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ContactsListActivity_ViewBinding implements Unbinder {
  private ContactsListActivity target;

  @UiThread
  public ContactsListActivity_ViewBinding(ContactsListActivity target) {
    // With only an activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsListActivity_ViewBinding(ContactsListActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredView calls throw if the id is missing or has the wrong type; the
    // quoted field name appears in that error.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
    target.mLinearEdit = Utils.findRequiredViewAsType(source, R.id.linear_Edit, "field 'mLinearEdit'", LinearLayout.class);
    target.mLinearChina = Utils.findRequiredView(source, R.id.linearChina, "field 'mLinearChina'");
    target.mRelativeFb = Utils.findRequiredView(source, R.id.relative_FB, "field 'mRelativeFb'");
    target.mShareWeibo = Utils.findRequiredView(source, R.id.reletive_Weibo, "field 'mShareWeibo'");
    target.mShareWechat = Utils.findRequiredView(source, R.id.relative_Wechat, "field 'mShareWechat'");
    target.mShareQQ = Utils.findRequiredView(source, R.id.relative_QQ, "field 'mShareQQ'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsListActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTintToobar = null;
    target.mTransLayout = null;
    target.mLinearEdit = null;
    target.mLinearChina = null;
    target.mRelativeFb = null;
    target.mShareWeibo = null;
    target.mShareWechat = null;
    target.mShareQQ = null;
  }
}
