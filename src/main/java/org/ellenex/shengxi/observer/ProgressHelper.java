package org.ellenex.shengxi.observer;

import android.os.Handler;
import android.os.Message;

public class ProgressHelper extends Handler implements Runnable{
    /**
     * start looping Handler
     */
    public void start() {
        // Clears any pending tick first so repeated start calls never run two loops.
        stop();
        postDelayed(this, 500);
    }

    /**
     *  the handler msg, this method should be implemented
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * stop looping Handler
     */
    public void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        sendEmptyMessage(0);
        // Reschedules itself every 500 ms until stop is called.
        postDelayed(this, 500);
    }
}
