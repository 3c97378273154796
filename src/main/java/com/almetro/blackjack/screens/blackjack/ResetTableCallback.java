package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class ResetTableCallback implements NotificationListener {

    final BlackjackScreen screen;

    ResetTableCallback(BlackjackScreen screen) {
        this.screen = screen;
    }

    /**
     * Each notification calls onCardsDealt on the owning screen.
     */
    @Override
    public void onNotified() {
        screen.onCardsDealt();
    }

}
