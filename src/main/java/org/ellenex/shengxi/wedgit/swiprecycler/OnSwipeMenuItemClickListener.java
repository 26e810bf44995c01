package org.ellenex.shengxi.wedgit.swiprecycler;

/**
 * The handler gets the Closeable and decides itself whether the menu closes after a click.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * Item click
     *
     * @param closeable    help you close menu.
     * @param adapterPosition RecyclerView item position.
     * @param menuPosition The position of the current RecycleView menu
     * @param direction    menu direction.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
