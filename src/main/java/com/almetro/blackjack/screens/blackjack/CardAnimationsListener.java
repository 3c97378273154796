/*
 * Notification listener that calls the blackjack screen's onCardAnimationsDone each time it is
 * notified, with no state of its own.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class CardAnimationsListener implements NotificationListener {

    final BlackjackScreen screen;

    CardAnimationsListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNotified() {
        screen.onCardAnimationsDone();
    }
}
