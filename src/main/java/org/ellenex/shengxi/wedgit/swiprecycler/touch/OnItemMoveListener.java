/*
 * Callback for an item moved between positions or dismissed.
 */
package org.ellenex.shengxi.wedgit.swiprecycler.touch;

public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
