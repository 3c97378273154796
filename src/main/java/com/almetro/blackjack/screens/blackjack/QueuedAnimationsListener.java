package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.StateListener;

class QueuedAnimationsListener implements NotificationListener {

    final BlackjackScreen screen;
    final StateListener callback;

    QueuedAnimationsListener(BlackjackScreen screen, StateListener callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void onNotified() {
        // The all-queued-animations notification is posted before the callback runs, and the
        // callback always receives true.
        ServiceLocator.getInstance()
                .getNotificationCenter()
                .postNotification("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
        callback.onStateChanged(true);
    }
}
