/*
 * Notification handler tied for its whole life to one BlackjackScreen, since the field is final;
 * it holds no other state.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class CardsDealtListener implements NotificationListener {

    final BlackjackScreen screen;

    CardsDealtListener(BlackjackScreen screen) {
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
