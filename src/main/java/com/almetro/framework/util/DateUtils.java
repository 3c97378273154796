package com.almetro.framework.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Tells whether a stored date falls outside today, in local time, as the daily gift count needs.
 */
public final class DateUtils {

    public static boolean isBeforeToday(Date date) {
        return date.before(startOfDay(0));
    }

    public static boolean isAfterToday(Date date) {
        return !date.before(startOfDay(1));
    }

    private static Date startOfDay(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }
}
