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
        // The observers are removed by name before the callback runs, so this fires once per
        // queued batch, and the callback always receives true.
        ServiceLocator.getInstance()
                .getNotificationCenter()
                .removeAll("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
        callback.onStateChanged(true);
    }
}
