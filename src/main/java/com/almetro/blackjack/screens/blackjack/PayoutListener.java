package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Listener that forwards button clicks to the screen.
 *
 */
class PayoutListener implements ButtonListener {

    final BlackjackScreen screen;

    PayoutListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.placeBet(button);
    }
}
