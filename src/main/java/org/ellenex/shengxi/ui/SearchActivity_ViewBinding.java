/*
 * Finds eight views of a SearchActivity under one root view and writes them into the activity's
 * fields, and unbind writes null back into the same fields. The one-argument constructor takes the
 * window's decor view as the root. An unbound object cannot be unbound again, because unbind
 * clears target first and then throws on the next call.
 */
package org.ellenex.shengxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * Binds SearchActivity's view fields; ButterKnife.bind in initView creates this.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Works only once setContentView has filled the window; before that the required ids are
    // absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each required lookup stops construction with an exception that carries the quoted field text
    // if the id is missing or, for the cast lookups, the view has another type.
    target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
    // The cancel, empty-state and both scan views are kept as plain Views, so any view type
    // passes; the toolbar, list, edit text and clear icon are type-checked.
    target.mCancel = Utils.findRequiredView(source, R.id.tv_Cancel, "field 'mCancel'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLinearNull = Utils.findRequiredView(source, R.id.linearNull, "field 'mLinearNull'");
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'mEtContent'", EditText.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_Clear, "field 'mIvClear'", ImageView.class);
    target.mScan = Utils.findRequiredView(source, R.id.tv_Scan, "field 'mScan'");
    target.mScanCode = Utils.findRequiredView(source, R.id.tv_ScanCode, "field 'mScanCode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws instead of clearing fields twice.
    this.target = null;

    target.mTintToobar = null;
    target.mCancel = null;
    target.mRecyclerView = null;
    target.mLinearNull = null;
    target.mEtContent = null;
    target.mIvClear = null;
    target.mScan = null;
    target.mScanCode = null;
  }
}
