package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class UpdateTableCallback implements NotificationListener {

    final BlackjackScreen screen;

    UpdateTableCallback(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNotified() {
        // Each notification calls finishRoundNow, with no state check in this class.
        screen.finishRoundNow();
    }

}
