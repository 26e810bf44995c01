/*
 * Holds a start and an end time as two longs with plain accessors; it checks no unit and no order
 * between them.
 */
package org.ellenex.shengxi.tools.time;

public class TimeInfo{

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


}
