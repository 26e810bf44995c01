/*
 * Joins the Openable and Closeable menu contracts into one type.
 */
package org.ellenex.shengxi.wedgit.swiprecycler;

public interface SwipeSwitch extends Openable, Closeable {}
