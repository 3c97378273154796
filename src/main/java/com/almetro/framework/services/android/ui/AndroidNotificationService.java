/*
 * Schedules and cancels local notifications through the alarm service of the activity it wraps.
 * Scheduling packs every notification detail into extras of a broadcast intent aimed at
 * NotificationAlarmReceiver and registers it to fire at a wall-clock time. Cancelling rebuilds an
 * intent with the same action and timer:id data so the system finds the stored pending intent. The
 * short scheduling overload fills in default icon names, and cancelDefaults cancels four fixed ids
 * one by one.
 */
package com.almetro.framework.services.android.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.almetro.blackjack.NotificationAlarmReceiver;
import com.almetro.framework.services.ui.NotificationService;

import java.util.Date;

public class AndroidNotificationService implements NotificationService {

	private final Activity activity;

	public AndroidNotificationService(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void scheduleNotification(Date when, String id, boolean quiet,
			String ticker, String title, String text) {
		scheduleNotification(when, id, quiet, ticker, title, text,
				"ic_launcher", "ic_stat_notify");
	}

	@Override
	public void scheduleNotification(Date when, String id, boolean quiet,
			String ticker, String title, String text, String icon, String smallIcon) {
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity.getApplicationContext(),
				NotificationAlarmReceiver.class);
		intent.setAction("com.almetro.NotificationBroadcast");
		// The request code is always 0 and extras are ignored when pending intents are compared,
		// so this timer:id data is what keeps alarms for different ids apart; scheduling the same
		// id again replaces its earlier alarm.
		intent.setData(Uri.parse("timer:" + id));
		intent.putExtra("notification.quiet", quiet);
		intent.putExtra("notification.id", id);
		intent.putExtra("notification.ticker", ticker);
		intent.putExtra("notification.title", title);
		intent.putExtra("notification.action", text);
		intent.putExtra("notification.small.icon", smallIcon);
		intent.putExtra("notification.big.icon", icon);
		// FLAG_UPDATE_CURRENT makes a rescheduled id carry the new extras instead of those stored
		// with the first pending intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				activity.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP takes milliseconds since the epoch and wakes the device when the alarm is
		// due; a null date throws a NullPointerException here.
		alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(), pendingIntent);
	}

	@Override
	public void cancelAll() {
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes notifications this app has already posted; alarms still pending stay scheduled.
		notificationManager.cancelAll();
	}

	@Override
	public void cancelDefaults() {
		cancel("DailyBonus");
		cancel("HourlyBonus");
		cancel("InFreeGame");
		cancel("WeeklyPlay");
	}

	@Override
	public void cancel(String id) {
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity.getApplicationContext(),
				NotificationAlarmReceiver.class);
		intent.setAction("com.almetro.NotificationBroadcast");
		intent.setData(Uri.parse("timer:" + id));
		// No extras are needed because matching uses only action, data and component, so an alarm
		// set by scheduleNotification for the same id is found.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				activity.getApplicationContext(), 0, intent, 0);
		alarmManager.cancel(pendingIntent);
	}
}
