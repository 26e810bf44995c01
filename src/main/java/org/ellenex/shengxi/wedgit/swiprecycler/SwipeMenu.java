package org.ellenex.shengxi.wedgit.swiprecycler;

/**
 * A row's left or right swipe menu as handed to SwipeMenuCreator. No screen fills one, so it has
 * no members.
 */
public class SwipeMenu {
}
