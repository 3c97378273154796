/*
 * Turns an alarm broadcast into a status bar notification. The incoming intent's extras supply the
 * id, the icon names, the texts and a quiet flag, and the tap intent carries the same data and id
 * back to MainActivity.
 */
package com.almetro.blackjack;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * Receives the alarm that AndroidNotificationService schedules and posts its notification, one per
 * id; tapping it opens the game, which reads the id.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {

    /**
     * The two flags make a tap reuse a MainActivity already on top, which then gets the id in
     * onNewIntent instead of a fresh onCreate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The id goes on to the game, and the timer:id data keeps each id's tap apart.
        Intent open = new Intent().setClassName(context, "com.almetro.blackjack.MainActivity")
                .setData(intent.getData()).putExtra("notification.id", intent.getStringExtra("notification.id"))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Resources resources = context.getResources();
        // FLAG_UPDATE_CURRENT makes a matching pending intent take this alarm's extras rather than
        // keep older ones.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(getDrawableId(context, intent.getStringExtra("notification.small.icon")))
                .setLargeIcon(BitmapFactory.decodeResource(resources,
                        getDrawableId(context, intent.getStringExtra("notification.big.icon"))))
                .setTicker(intent.getStringExtra("notification.ticker"))
                .setContentTitle(intent.getStringExtra("notification.title"))
                .setContentText(intent.getStringExtra("notification.action"))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        // A missing quiet extra reads as false, so the sound plays unless the alarm asks for
        // silence.
        if (!intent.getBooleanExtra("notification.quiet", false)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id serves as the tag with the fixed number 0, so a later alarm with the same id
        // replaces the posted notification.
        notificationManager.notify(intent.getStringExtra("notification.id"), 0, builder.build());
    }

    /**
     * Looks up a drawable in this package by its resource name; getIdentifier returns 0 when no
     * such drawable exists.
     */
    private static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
