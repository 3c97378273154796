/*
 * Notification handler fixed to one BlackjackScreen through a final field; it keeps no state and
 * checks nothing before it forwards.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.notification.NotificationListener;

class DealAfterClearListener implements NotificationListener {

    final BlackjackScreen screen;

    DealAfterClearListener(BlackjackScreen screen) {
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
