/*
 * Notification handler held to one BlackjackScreen by a final field; it keeps no state and
 * forwards every notification unchecked.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class TableClearedListener implements NotificationListener {

    final BlackjackScreen screen;

    TableClearedListener(BlackjackScreen screen) {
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
