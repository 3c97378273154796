package com.almetro.framework.achievements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/**
 * Today runs from local midnight to the next one: the daily gift count starts again outside it.
 */
public class PlayerStateUtilsTest {

    private static Date midnight(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return calendar.getTime();
    }

    private static Date plus(Date date, long millis) {
        return new Date(date.getTime() + millis);
    }

    @Test
    public void theMomentsBeforeTodayAreBeforeIt() {
        assertTrue(PlayerStateUtils.isBeforeToday(new Date(0)));
        assertTrue(PlayerStateUtils.isBeforeToday(plus(midnight(0), -1)));
        assertFalse(PlayerStateUtils.isBeforeToday(midnight(0)));
        assertFalse(PlayerStateUtils.isBeforeToday(new Date()));
    }

    @Test
    public void theMomentsFromTomorrowOnAreAfterToday() {
        assertFalse(PlayerStateUtils.isAfterToday(new Date()));
        assertFalse(PlayerStateUtils.isAfterToday(plus(midnight(1), -1)));
        assertTrue(PlayerStateUtils.isAfterToday(midnight(1)));
        assertFalse(PlayerStateUtils.isAfterToday(midnight(0)));
    }
}
