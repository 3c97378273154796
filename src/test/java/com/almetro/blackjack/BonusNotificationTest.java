package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Map;

/**
 * Leaving the game sets the bonus notifications for the times the bonus meter gives; the settings'
 * switches leave one out; the notification shows when its alarm fires, and tapping it brings the
 * player back to the bonus.
 */
public class BonusNotificationTest extends GameTest {

    private static final long HOUR = 3600000L;

    @Test
    public void theBonusNotificationBringsThePlayerToTheBonus() throws Exception {
        long now = System.currentTimeMillis();
        GameState.getInstance().setDailyBonusStartTime(now);
        GameState.getInstance().setMillisRemainingToNextDailyBonus(5 * HOUR);
        GameState.getInstance().setHourlyBonusStartTime(now);
        GameState.getInstance().setMillisRemainingToNextHourlyBonus(HOUR / 2);
        phone.pause();
        Map<String, ScheduledAlarm> alarms = phone.alarms();
        assertEquals("[DailyBonus, HourlyBonus, WeeklyPlay]", alarms.keySet().toString());
        assertEquals(now + 5 * HOUR, alarms.get("DailyBonus").getTriggerAtMs(), 60000);
        assertEquals(now + HOUR / 2, alarms.get("HourlyBonus").getTriggerAtMs(), 60000);

        phone.resume();
        phone.tap(56, 608); // Menu
        phone.frames(1);
        phone.tap(635, 183); // Notifications: its menu opens upward, four items 50 high
        phone.tap(635, 256); // Hourly off
        phone.tap(766, 512); // Close
        phone.pause();
        alarms = phone.alarms();
        assertEquals("[DailyBonus, WeeklyPlay]", alarms.keySet().toString());

        alarms.get("DailyBonus").operation.send();
        phone.frames(1);
        assertEquals(1, phone.notifications().size());
        Notification notification = phone.notifications().get(0);
        assertEquals("Daily bonus ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Touch to collect.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        ((MainActivity) phone.getActivity()).onNewIntent(open); // as Android brings the stopped game back
        phone.resume();
        phone.frames(1);
        assertEquals(Screen.TimedBonus, ServiceLocator.getInstance().getButtonController().getState());
    }
}
