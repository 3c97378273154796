package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.onEvenMoney.
 */
class SettleListener implements ButtonListener {
    final BlackjackScreen screen;

    SettleListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.onEvenMoney();
    }
}
