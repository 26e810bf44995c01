package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ellenex.shengxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Container with four states over the children given in the layout (its content):
 * CONTENT shows them; PROGRESS shows a spinner on top of them; EMPTY and OFFLINE hide them and
 * show the empty view or the offline view (a message and a retry text, R.id.text_retry).
 * The empty view is the layout named by the attribute app:emptyLayout, or a plain text.
 * Every show call passes the new state to onSetState.
 */
public class StatefulLayout extends FrameLayout {
    private final View mProgressLayout;
    private final View mEmptyLayout;
    private final View mOfflineLayout;
    /**
     * Content children hidden by the last EMPTY/OFFLINE, so showContent brings back only those and
     * leaves children that were hidden on purpose.
     */
    private final List<View> mHiddenContent = new ArrayList<>();

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatefulLayout);
        int emptyId = array.getResourceId(R.styleable.StatefulLayout_emptyLayout, 0);
        array.recycle();

        mEmptyLayout = emptyId != 0 ? LayoutInflater.from(context).inflate(emptyId, this, false) : createHint("暂无内容");
        mProgressLayout = createProgress();
        mOfflineLayout = createOffline();
        // Added before the layout's own children are; all three start hidden.
        addStateView(mEmptyLayout);
        addStateView(mOfflineLayout);
        addStateView(mProgressLayout);
    }

    private void addStateView(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createHint(String text) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setText(text);
        return hint;
    }

    private View createProgress() {
        FrameLayout frame = new FrameLayout(getContext());
        ProgressBar bar = new ProgressBar(getContext());
        frame.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    private View createOffline() {
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setGravity(Gravity.CENTER);
        linear.addView(createHint("网络连接失败，请检查网络设置"));
        TextView retry = createHint("点击重试");
        retry.setId(R.id.text_retry);
        retry.setTextColor(Color.parseColor("#1fc199"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        retry.setPadding(padding, padding, padding, padding);
        linear.addView(retry);
        return linear;
    }

    public View getOfflineLayout() {
        return mOfflineLayout;
    }

    public void showContent() {
        setState(State.CONTENT);
    }

    public void showProgress() {
        setState(State.PROGRESS);
    }

    public void showEmpty() {
        setState(State.EMPTY);
    }

    public void showOffline() {
        setState(State.OFFLINE);
    }

    private void setState(State state) {
        mEmptyLayout.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
        mOfflineLayout.setVisibility(state == State.OFFLINE ? VISIBLE : GONE);
        mProgressLayout.setVisibility(state == State.PROGRESS ? VISIBLE : GONE);
        if (state == State.EMPTY || state == State.OFFLINE) {
            hideContent();
        } else {
            restoreContent();
        }
        if (state == State.PROGRESS) {
            // The spinner draws over the content.
            mProgressLayout.bringToFront();
        }
        onSetState(state);
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mEmptyLayout && child != mOfflineLayout && child != mProgressLayout
                    && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                mHiddenContent.add(child);
            }
        }
    }

    private void restoreContent() {
        for (View child : mHiddenContent) {
            child.setVisibility(VISIBLE);
        }
        mHiddenContent.clear();
    }

    /**
     * Called after every state change, with the new state.
     */
    protected void onSetState(State state) {
    }

    public enum State {
        CONTENT, PROGRESS, EMPTY, OFFLINE
    }
}
