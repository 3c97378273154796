/*
 * Forwards each onNotified() call to onNotificationReceived() on the MainActivity given to its
 * constructor, and keeps no other state.
 */
package com.almetro.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class MainActivityCallback implements NotificationListener {

    final MainActivity activity;

    MainActivityCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onNotified() {
        activity.onNotificationReceived();
    }
}
