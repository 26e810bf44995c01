package org.ellenex.shengxi.wedgit.swiprecycler;

/**
 * The closing half of SwipeSwitch, handed to click listeners so they can close the menu.
 */
public interface Closeable {

    /**
     * Close left menu.
     */
    void smoothCloseLeftMenu();

    /**
     * Close right menu.
     */
    void smoothCloseRightMenu();


    /**
     * Close the menu according to the direction.
     *
     * @param direction RIGHT, LEFT.
     */
    void smoothCloseMenu(int direction);

    /**
     * Close the menu
     */
    void smoothCloseMenu();

}
