package com.almetro.blackjack.screens;

import com.almetro.blackjack.notification.NotificationListener;

/**
 * Notification handler that asks the screen to reset the game round.
 */
class ResetGameRoundAction implements NotificationListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    ResetGameRoundAction(GameScreen screen) {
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
