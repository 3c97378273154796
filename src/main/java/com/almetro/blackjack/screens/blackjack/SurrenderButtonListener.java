package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button handler that forwards every click to the screen's surrender, ignoring the button
 * argument.
 */
class SurrenderButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    SurrenderButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.onSurrender();
    }
}
