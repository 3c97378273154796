package com.almetro.blackjack.screens;

import com.almetro.blackjack.notification.NotificationListener;

/**
 * Notification handler that asks the screen to reset the game round.
 */
class ExitAction implements NotificationListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    ExitAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.almetro.blackjack.notification.NotificationListener#onNotified()
     */
    @Override
    public void onNotified() {
        screen.resetGameRound();
    }
}
