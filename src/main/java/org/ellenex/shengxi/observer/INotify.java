/*
 * Callback contract for pushing an int playback time to a listener.
 */
package org.ellenex.shengxi.observer;

public interface INotify {

    void updateProgress(int time);
}
