/*
 * Checks AndroidNotificationService against Robolectric's alarm and notification shadows.
 * scheduleNotification() sets an alarm whose pending intent carries the id as the
 * "notification.id" extra. fire() sends each alarm's intent and then runs the main looper so the
 * notification is posted. scheduled() lists the alarms as "id trigger-time" strings, which is how
 * the first test sees replacement and cancelling.
 */
package com.almetro.framework.services.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.almetro.blackjack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Alarms are kept one per id and cancelled by id; each fired alarm posts one notification per id, with its
 * icons, and sounds unless quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationServiceTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final AndroidNotificationService service = new AndroidNotificationService(activity);

    /**
     * The shadow exposes the scheduled alarms and their PendingIntents, which scheduled() and
     * fire() read.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

    private final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void oneAlarmPerIdAndCancelTakesOnlyItsOwn() {
        service.scheduleNotification(new Date(1000), "DailyBonus", false, "t", "a", "b");
        service.scheduleNotification(new Date(2000), "HourlyBonus", false, "t", "a", "b");
        // Rescheduling DailyBonus replaces its alarm at 1000 rather than adding one, leaving two
        // alarms.
        service.scheduleNotification(new Date(3000), "DailyBonus", false, "t", "a", "b");
        assertEquals(List.of("HourlyBonus 2000", "DailyBonus 3000"), scheduled());

        service.cancel("HourlyBonus");
        assertEquals(List.of("DailyBonus 3000"), scheduled());

        service.scheduleNotification(new Date(4000), "InFreeGame", true, "t", "a", "b");
        service.scheduleNotification(new Date(5000), "WeeklyPlay", true, "t", "a", "b");
        service.scheduleNotification(new Date(6000), "Other", true, "t", "a", "b");
        // cancelDefaults() removes DailyBonus, InFreeGame and WeeklyPlay but leaves an id outside
        // that set, here Other.
        service.cancelDefaults();
        assertEquals(List.of("Other 6000"), scheduled());
    }

    @Test
    public void aFiredAlarmPostsItsNotification() throws Exception {
        service.scheduleNotification(new Date(1000), "DailyBonus", false, "Ready", "Daily", "Touch");
        // Quiet is true here, and two icon names follow: dollar_sign ends up as the small icon and
        // a large icon is set as well.
        service.scheduleNotification(new Date(2000), "WeeklyPlay", true, "Ready", "Weekly", "Play", "padlock", "dollar_sign");
        fire();
        // A second DailyBonus after the first has fired posts under the same tag and id 0,
        // replacing the earlier notification.
        service.scheduleNotification(new Date(3000), "DailyBonus", false, "Ready", "Daily again", "Touch");
        fire();

        // Three alarms fired but two notifications remain, because posting reuses the tag per
        // notification id.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        Notification daily = shadowOf(notifications).getNotification("DailyBonus", 0);
        assertEquals("Daily again", daily.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.ic_stat_notify, daily.getSmallIcon().getResId());
        // A non-quiet alarm adds the default sound; the weekly one, scheduled quiet, has that bit
        // clear.
        assertEquals(Notification.DEFAULT_SOUND, daily.defaults & Notification.DEFAULT_SOUND);
        // Tapping the notification carries its id back in the same extra the alarm used.
        assertEquals("DailyBonus", shadowOf(daily.contentIntent).getSavedIntent().getStringExtra("notification.id"));

        Notification weekly = shadowOf(notifications).getNotification("WeeklyPlay", 0);
        assertEquals("Play", weekly.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.dollar_sign, weekly.getSmallIcon().getResId());
        assertNotNull(weekly.getLargeIcon());
        assertEquals(0, weekly.defaults & Notification.DEFAULT_SOUND);
        assertEquals("WeeklyPlay", shadowOf(weekly.contentIntent).getSavedIntent().getStringExtra("notification.id"));
    }

    private List<String> scheduled() {
        List<String> ids = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification.id") + " " + alarm.getTriggerAtMs());
        }
        return ids;
    }

    private void fire() throws Exception {
        ScheduledAlarm alarm;
        // getNextScheduledAlarm() removes the alarm it returns, so the loop ends once every alarm
        // has been sent.
        while ((alarm = alarms.getNextScheduledAlarm()) != null) {
            alarm.operation.send();
        }
        // Runs the main looper before the assertions read the notification manager, in case the
        // posting was queued there.
        ShadowLooper.idleMainLooper();
    }
}
