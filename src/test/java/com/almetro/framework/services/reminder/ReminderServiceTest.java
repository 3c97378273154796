/*
 * Checks InterstitialReminderService.shouldShowReminder() against the purchase flag and install
 * date in GameSettings, and the last-shown date and daily count in GameState. All of these are
 * singletons that the @Before method rewrites before each test. Dates come from the current clock
 * through minutesAgo(), so the checks compare real elapsed time with the 12.5-minute gap.
 */
package com.almetro.framework.services.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;

/**
 * When the in-house offer may show: 12.5 minutes after install and after the last one, at most 96 a
 * day, never once purchased.
 */
public class ReminderServiceTest {

    private final ReminderService reminders = new InterstitialReminderService();

    /**
     * Resets every field the rule reads; otherwise singleton state would carry over between tests.
     */
    @Before
    public void installedAnHourAgoNeverShown() {
        GameSettings.getInstance().setPurchased(false);
        GameSettings.getInstance().setInstallDate(minutesAgo(60));
        GameState.getInstance().setLastInterstitialShown(null);
        GameState.getInstance().setInterstitialsShownToday(0);
    }

    @Test
    public void dueTwelveAndAHalfMinutesAfterInstallAndAfterTheLastOne() {
        assertTrue(reminders.shouldShowReminder());
        GameSettings.getInstance().setInstallDate(minutesAgo(12));
        assertFalse(reminders.shouldShowReminder());
        // 750000 ms is exactly 12.5 minutes, and it counts as due.
        GameSettings.getInstance().setInstallDate(new Date(System.currentTimeMillis() - 750000));
        assertTrue(reminders.shouldShowReminder());
        GameState.getInstance().setLastInterstitialShown(minutesAgo(12));
        assertFalse(reminders.shouldShowReminder());
        GameState.getInstance().setLastInterstitialShown(minutesAgo(13));
        assertTrue(reminders.shouldShowReminder());
    }

    @Test
    public void atMostNinetySixADayAndNoneOncePurchased() {
        GameState.getInstance().setInterstitialsShownToday(96);
        assertFalse(reminders.shouldShowReminder());
        // A 13-minute gap does not help while the day's count is at 96.
        GameState.getInstance().setLastInterstitialShown(minutesAgo(13));
        assertFalse(reminders.shouldShowReminder());
        GameState.getInstance().setInterstitialsShownToday(95);
        assertTrue(reminders.shouldShowReminder());
        GameState.getInstance().setInterstitialsShownToday(96);
        // A last showing a day ago starts a new day: the check is true again, and the count is
        // reset to 0 as a side effect.
        GameState.getInstance().setLastInterstitialShown(minutesAgo(24 * 60));
        assertTrue(reminders.shouldShowReminder());
        assertEquals(0, GameState.getInstance().getInterstitialsShownToday());
        GameSettings.getInstance().setPurchased(true);
        assertFalse(reminders.shouldShowReminder());
        // promptIfDue() also declines once purchased.
        assertFalse(reminders.promptIfDue());
    }

    /**
     * Dates are relative to now, so the tests depend on the clock only through elapsed minutes.
     */
    private static Date minutesAgo(long minutes) {
        return new Date(System.currentTimeMillis() - minutes * 60000);
    }
}
