package com.almetro.blackjack.screens;

import com.almetro.blackjack.notification.NotificationListener;

/**
 * Notification handler that only refreshes the balance meter on the screen.
 */
class PlayAgainAction implements NotificationListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    PlayAgainAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.almetro.blackjack.notification.NotificationListener#onNotified()
     */
    @Override
    public void onNotified() {
        screen.updateBalanceMeter();
    }
}
