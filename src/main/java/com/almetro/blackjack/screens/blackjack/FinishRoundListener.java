/*
 * When notified, it calls the screen's finishRoundNow. It keeps no state except the screen.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class FinishRoundListener implements NotificationListener {

    final BlackjackScreen screen;

    FinishRoundListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNotified() {
        screen.finishRoundNow();
    }

}
