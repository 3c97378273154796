/*
 * Button handler bound to a single BlackjackScreen; the button that fired is dropped, so every
 * click makes the same stand call.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.onStand.
 */
class StandButtonListener implements ButtonListener {
    final BlackjackScreen screen;

    StandButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.onStand();
    }
}
