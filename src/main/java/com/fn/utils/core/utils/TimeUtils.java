/*
 * Gets and formats times as "HH:mm:ss dd-MM-yyyy" in the default time zone, and checks millisecond
 * times against now.
 */
package com.fn.utils.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {

    public static String getCurrentTime() {
        return formatDate(new Date());
    }

    /**
     * True when the given time in milliseconds has already passed.
     */
    public static boolean isExpired(long time) {
        return time < System.currentTimeMillis();
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    public static String formatDate(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("HH:mm:ss dd-MM-yyyy").format(date);
    }
}
