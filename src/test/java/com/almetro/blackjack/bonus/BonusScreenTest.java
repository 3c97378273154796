/*
 * Tests BonusScreen on its own, without starting the game: startPeriods sets both bonus timers in
 * GameState, getNextBonusText gives the button's countdown, and pause schedules the reminders. A
 * proxy registered as the NotificationService records each scheduling call in a sorted map, so a
 * whole set of reminders is compared at once with Map.of.
 */
package com.almetro.blackjack.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.NotificationService;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * The bonus periods: the Bonus button's countdown, and the reminders set when the game goes to the
 * background.
 */
public class BonusScreenTest {

    /**
     * Milliseconds in one minute.
     */
    private static final long MINUTE = 60000;

    private final BonusScreen bonus = new BonusScreen();

    /**
     * Reminder id to minutes from now, "quiet" appended when it makes no sound.
     */
    private final Map<String, String> reminders = new TreeMap<>();

    @Before
    public void recordReminders() {
        // Every call is recorded as a reminder: args[1] is its id, args[0] its Date and args[2]
        // whether it is quiet; minutes are rounded, so a trigger 19 minutes 59.9 seconds away
        // reads "20".
        ServiceLocator.getInstance().register(NotificationService.class, (NotificationService) Proxy.newProxyInstance(NotificationService.class.getClassLoader(),
                new Class<?>[] { NotificationService.class }, (proxy, method, args) -> reminders.put((String) args[1],
                        Math.round((((Date) args[0]).getTime() - System.currentTimeMillis()) / (double) MINUTE) + ((Boolean) args[2] ? " quiet" : ""))));
        // Reset before each test because one test turns both switches off.
        GameSettings.getInstance().setDisabledDailyNotifications(false);
        GameSettings.getInstance().setDisabledHourlyNotifications(false);
    }

    @Test
    public void theButtonCountsDownToTheSoonerBonusUntilOneIsDue() {
        // 25 minutes against 11 hours: the sooner is shown as minutes and seconds.
        startPeriods(25, 11 * 60);
        assertEquals("25:00", bonus.getNextBonusText());
        // 122 minutes against 62: the 62 is sooner and, past an hour, is shown with hours.
        startPeriods(2 * 60 + 2, 62);
        assertEquals("01:02:00", bonus.getNextBonusText());
        // A due period, given a negative time, gives no countdown text.
        startPeriods(-1, 60);
        assertNull(bonus.getNextBonusText());
        startPeriods(60, -1);
        assertNull(bonus.getNextBonusText());
    }

    @Test
    public void remindersComeWhenABonusIsDueOrLaterWhenItAlreadyIs() {
        // Hourly due in 20 minutes gives a reminder at 20; the daily one is already due, so its
        // reminder comes 720 minutes on.
        startPeriods(20, -1);
        bonus.pause();
        assertEquals(Map.of("DailyBonus", "720", "HourlyBonus", "20", "WeeklyPlay", "10080"), reminders);
        // A due hourly bonus is reminded 60 minutes on; the daily one, not yet due, at its own
        // 300.
        startPeriods(-1, 300);
        bonus.pause();
        assertEquals(Map.of("DailyBonus", "300", "HourlyBonus", "60", "WeeklyPlay", "10080"), reminders);
    }

    @Test
    public void withBothBonusRemindersOffOnlyAQuietWeeklyOneIsSet() {
        startPeriods(20, 300);
        GameSettings.getInstance().setDisabledDailyNotifications(true);
        GameSettings.getInstance().setDisabledHourlyNotifications(true);
        bonus.pause();
        assertEquals(Map.of("WeeklyPlay", "10080 quiet"), reminders);
    }

    /**
     * Both periods started now, with the given minutes left (negative: due).
     */
    private static void startPeriods(long hourlyMinutes, long dailyMinutes) {
        long now = System.currentTimeMillis();
        GameState.getInstance().setHourlyBonusStartTime(now);
        // The extra 999 ms keeps the time above the whole minutes while the test runs, so 25
        // minutes reads 25:00, not 24:59.
        GameState.getInstance().setMillisRemainingToNextHourlyBonus(hourlyMinutes * MINUTE + 999);
        GameState.getInstance().setDailyBonusStartTime(now);
        GameState.getInstance().setMillisRemainingToNextDailyBonus(dailyMinutes * MINUTE + 999);
    }
}
