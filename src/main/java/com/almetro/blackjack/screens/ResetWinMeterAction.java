/*
 * Notification handler that refreshes the screen's balance meter and then calls the HUD's start
 * for "WinMeter" with a value of 0.
 */
package com.almetro.blackjack.screens;

import com.almetro.blackjack.notification.NotificationListener;
import com.almetro.framework.services.ServiceLocator;

class ResetWinMeterAction implements NotificationListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    ResetWinMeterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.almetro.blackjack.notification.NotificationListener#onNotified()
     */
    @Override
    public void onNotified() {
        screen.updateBalanceMeter();
        // Runs only after the balance meter has been refreshed, so both updates happen in that
        // order on each notification.
        ServiceLocator.getInstance().getHud().start("WinMeter", 0L);

    }
}
