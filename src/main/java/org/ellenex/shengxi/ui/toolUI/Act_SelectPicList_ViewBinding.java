/*
 * Connects an Act_SelectPicList screen to its views. The constructor finds each required view
 * under a root, casts it and stores it in the target's field. It also gives the cancel and count
 * text views click listeners that call cancel() and creatTopic(). unbind() reverses this by
 * clearing those fields and detaching both listeners, and may be called only once per binding.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class Act_SelectPicList_ViewBinding implements Unbinder {
	private Act_SelectPicList target;
	private View viewTvCancel;
	private View viewTvCount;

	@UiThread
	public Act_SelectPicList_ViewBinding(Act_SelectPicList target) {
		// Uses the activity window's decor view as the search root, so the activity's content view
		// must already be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public Act_SelectPicList_ViewBinding(final Act_SelectPicList target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails if the id is absent under source; the description string only
		// names the field and method in that error.
		view = Utils.findRequiredView(source, R.id.tv_Cancel, "field 'mTvCancel' and method 'cancel'");
		target.mTvCancel = Utils.castView(view, R.id.tv_Cancel, "field 'mTvCancel'", TextView.class);
		// Kept so unbind() can still reach the view after the target's field has been cleared.
		viewTvCancel = view;
		// The debouncing listener drops near-simultaneous repeat clicks, so one burst of taps
		// reaches cancel() once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.cancel();
			}
		});
		target.mTransLayout = Utils.findRequiredViewAsType(source, R.id.transLayout, "field 'mTransLayout'", TransLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mtvPre = Utils.findRequiredViewAsType(source, R.id.tv_Pre, "field 'mtvPre'", TextView.class);
		target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_Commit, "field 'mTvCommit'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_Count, "field 'mTvCount' and method 'creatTopic'");
		target.mTvCount = Utils.castView(view, R.id.tv_Count, "field 'mTvCount'", TextView.class);
		viewTvCount = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.creatTopic();
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'mTvTitle'", TextView.class);
		target.mRecyclerFile = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerFile'", RecyclerView.class);
		target.mTintToobar = Utils.findRequiredViewAsType(source, R.id.tintToolbar, "field 'mTintToobar'", TintToobar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		Act_SelectPicList target = this.target;
		// A second call finds target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvCancel = null;
		target.mTransLayout = null;
		target.mRecyclerView = null;
		target.mtvPre = null;
		target.mTvCommit = null;
		target.mTvCount = null;
		target.mTvTitle = null;
		target.mRecyclerFile = null;
		target.mTintToobar = null;

		// Removing the listeners drops the anonymous classes that hold the target, so the views no
		// longer keep the activity reachable.
		viewTvCancel.setOnClickListener(null);
		viewTvCancel = null;
		viewTvCount.setOnClickListener(null);
		viewTvCount = null;
	}
}
