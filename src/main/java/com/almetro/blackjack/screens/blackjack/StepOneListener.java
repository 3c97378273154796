package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.refreshAfterMenu.
 */
class StepOneListener implements ButtonListener {
    final BlackjackScreen screen;

    StepOneListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.refreshAfterMenu();
    }
}
