package org.ellenex.shengxi.wedgit.swiprecycler;

/**
 * The opening half of SwipeSwitch (Closeable is the closing half). Nothing in the app opens a
 * swipe menu from code, so it declares no methods.
 */
public interface Openable {
}
