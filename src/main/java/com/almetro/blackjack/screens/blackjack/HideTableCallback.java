package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class HideTableCallback implements NotificationListener {

    final BlackjackScreen screen;

    HideTableCallback(BlackjackScreen screen) {
        this.screen = screen;
    }

    /**
     * Each notification calls dealCards on the owning screen.
     */
    @Override
    public void onNotified() {
        screen.dealCards();
    }

}
