package org.ellenex.shengxi.wedgit.swiprecycler;

/**
 * Both menus are passed in; viewType lets one creator give different rows different menus.
 */
public interface SwipeMenuCreator {

    /**
     * Called by RecyclerView to display the SwipeMenu.
     *
     * @param leftMenu      left menu.
     * @param rightMenu     right menu.
     * @param viewType view type, can be used to distinguish menu type.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
