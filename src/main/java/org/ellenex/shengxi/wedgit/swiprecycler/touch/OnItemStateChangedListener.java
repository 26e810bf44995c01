package org.ellenex.shengxi.wedgit.swiprecycler.touch;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states are plain values 0 to 2, not bit flags, so only one applies at a time.
 */
public interface OnItemStateChangedListener {

    /**
     * IDLE
     */
    int ACTION_STATE_IDLE = 0;

    /**
     * The swipe state.
     */
    int ACTION_STATE_SWIPE = 1;

    /**
     * The drag state.
     */
    int ACTION_STATE_DRAG = 2;

    /**
     * The callback in the drag and swipe state.
     *
     * @param viewHolder view.
     * @param actionState Status.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, @ActionStateMode int actionState);

    /**
     * SOURCE retention means this check only helps tools at build time; nothing is enforced at run
     * time.
     */
    @IntDef({ACTION_STATE_IDLE, ACTION_STATE_DRAG, ACTION_STATE_SWIPE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateMode {
    }
}
