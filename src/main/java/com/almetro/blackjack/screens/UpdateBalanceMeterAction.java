/*
 * Notification handler that forwards each notification to the updateBalanceMeter method of the
 * screen it was built with, and does no other work.
 */
package com.almetro.blackjack.screens;

import com.almetro.blackjack.notification.NotificationListener;

class UpdateBalanceMeterAction implements NotificationListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    UpdateBalanceMeterAction(GameScreen screen) {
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
