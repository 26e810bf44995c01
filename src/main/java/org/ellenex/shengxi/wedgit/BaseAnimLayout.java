/*
 * Base for a full-screen dimmed overlay whose panel slides up from below the window as the overlay
 * fades in, and slides back down as it fades out. A subclass supplies the layout through
 * getLayoutId(); its root must be a ViewGroup whose first child is the moving panel. show()
 * toggles between the two states, and isShow flips only when a slide ends.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import org.ellenex.shengxi.tools.AppTools;

public abstract class BaseAnimLayout extends FrameLayout {
	protected boolean      isShow;
	/**
	 * True from the start of a slide until its end; show() ignores calls while it is set.
	 */
	protected boolean      isRun;
	private   View         mLayout;
	private   LayoutInflater mInflater;
	private boolean isFirst;
	protected View.OnClickListener mClickListener;
	protected Context mContext;

	public BaseAnimLayout(@NonNull Context context) {
		this(context, null, 0);
	}

	public BaseAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// Runs from the base constructor, so getLayoutId() is called before a subclass's fields
		// are initialised and must not depend on them.
		initView();
	}

	private void initView() {
		setAlpha(0);
		setBackgroundColor(Color.parseColor("#cc000000"));
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLayout = mInflater.inflate(getLayoutId(), null);
		addView(mLayout);
	}

	protected abstract int getLayoutId();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first measure only, moves the panel a full window height down at once, so it
		// starts hidden off screen.
		if (!isFirst) {
			isFirst = true;
			ObjectAnimator.ofFloat(((ViewGroup) mLayout).getChildAt(0), "translationY", AppTools.getWindowsHeight
					(mContext)).setDuration(0).start();
		}
	}

	public void show() {
		if (!isRun) {
			if (isShow) {
				ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((ViewGroup) mLayout).getChildAt
						(0), "translationY", AppTools.getWindowsHeight(mContext)).setDuration(400);
				ofFloat.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						isRun = false;
						isShow = false;
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						isRun = true;
					}
				});
				ofFloat.start();
				// The fade runs alongside the slide for the same 400 ms but has no listener; state
				// changes follow the slide alone.
				ObjectAnimator.ofFloat(this, "alpha", 0).setDuration(400).start();
			} else {
				ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((ViewGroup) mLayout).getChildAt
						(0), "translationY", 0).setDuration(400);
				ofFloat.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						isRun = false;
						isShow = true;
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						isRun = true;
					}
				});
				ofFloat.start();
				ObjectAnimator.ofFloat(this, "alpha", 1).setDuration(400).start();
			}
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While shown, a touch that reaches the overlay itself closes it and is consumed.
		if (isShow) {
			show();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only stores the listener for subclass buttons to call; it is not attached to this view, so
	 * taps on the dimmed background never reach it.
	 */
	@Override
	public void setOnClickListener(@Nullable View
			                               .OnClickListener l) {
		mClickListener = l;
	}
}
