package org.ellenex.shengxi.tools.time;

/**
 * Time comparisons for the conversation views.
 */
public class DateUtils {
    /**
     * Messages closer than this share one time label.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }
}
