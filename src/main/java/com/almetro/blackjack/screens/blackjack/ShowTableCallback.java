package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class ShowTableCallback implements NotificationListener {

    final BlackjackScreen screen;

    ShowTableCallback(BlackjackScreen screen) {
        this.screen = screen;
    }

    /**
     * Each notification calls onTableCleared on the owning screen.
     */
    @Override
    public void onNotified() {
        screen.onTableCleared();
    }

}
