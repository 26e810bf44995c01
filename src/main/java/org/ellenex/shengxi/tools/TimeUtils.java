package org.ellenex.shengxi.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Server times ("yyyy-MM-dd HH:mm:ss") to millis, millis to that format, and the relative
 * labels shown in lists (刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd).
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static TimeUtils sInstance;

    private TimeUtils() {
    }

    public static synchronized TimeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new TimeUtils();
        }
        return sInstance;
    }

    /**
     * Millis of a server time; 0 when it does not parse.
     */
    public long paserString(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Millis in the server format, e.g. for the "time" of an uploaded image.
     */
    public String paserLong(long time) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(time));
    }

    /**
     * The list label for a server time; the text itself when it does not parse.
     */
    public String paserTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(PATTERN, Locale.US).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (diff < 24 * 60 * 60 * 1000L && isSameDay(target, today)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(target, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.US).format(date);
        }
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
