package org.ellenex.shengxi.wedgit.swiprecycler.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Direction constants are separate bits (1, 2, 4, 8), so they combine with |. For example, LEFT |
 * RIGHT is 12. INVALID, 0, allows no direction.
 */
public interface OnItemMovementListener {
    /**
     * Up direction flag.
     */
    int UP = 1;

    /**
     * Down direction flag.
     */
    int DOWN = 1 << 1;

    /**
     * Left direction flag.
     */
    int LEFT = 1 << 2;

    /**
     * Right direction flag.
     */
    int RIGHT = 1 << 3;

    /**
     * Not support.
     */
    int INVALID = 0;

    /**
     * Returns a composite flag for the drag directions. There are four directions. For example,
     * LEFT and RIGHT represents you can drag to the left and right sides.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder current);

    /**
     * Returns the swip flags for the specified target ViewHolder.
     * Similar to onDragFlags, there are four directions, UP, DOWN, LEFT, RIGHT can choose.
     * It is used to show swipe to dismiss,also can call {@link RecyclerView.Adapter#notifyItemRemoved(int)}
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder current);
}
