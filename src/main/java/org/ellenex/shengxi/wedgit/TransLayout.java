/*
 * Extends a state-switching layout to block touches while loading and to route the offline retry
 * button to a callback. onSetState sets the touch flag for each state and installs this layout as
 * its own click listener. dispatchTouchEvent consults that flag, and onClick forwards only
 * text_retry clicks to the listener passed to showOffline.
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.ellenex.shengxi.R;

public class TransLayout extends StatefulLayout implements View.OnClickListener, NestedScrollingChild {
    private boolean mTouchEnable = true;
    public OnLoadingListener mOnLoadingListener;

    public TransLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransLayout(Context context) {
        this(context, null);
    }

    public TransLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSetState(State state) {
        switch (state) {
            case EMPTY:
                mTouchEnable = true;
                break;

            // Only PROGRESS disables touch; every other state leaves it enabled.
            case PROGRESS:
                mTouchEnable = false;
                break;

            case OFFLINE:
                mTouchEnable = true;
                setOnClickListener(this);
                // Wires the retry text inside the offline layout so its clicks reach onClick.
                getOfflineLayout().findViewById(R.id.text_retry).setOnClickListener(this);
                break;

            default:
                mTouchEnable = true;
                break;
        }
        setOnClickListener(this);
    }

    // Swallows all touch events while the progress state is shown
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks the event handled without passing it to children.
        return mTouchEnable ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the layout itself fall through with no action; a null listener makes retry a
        // no-op.
        switch (v.getId()) {
            case R.id.text_retry:
                if (mOnLoadingListener != null) {
                    mOnLoadingListener.onRetry(v);
                }
                break;
        }

    }

    public void showOffline(OnLoadingListener onLoadingListener) {
        // The listener is stored after the parent switches to offline; it is only read later, on a
        // retry click.
        super.showOffline();
        mOnLoadingListener = onLoadingListener;
    }

    public interface OnLoadingListener {
        void onRetry(View view);
    }
}
