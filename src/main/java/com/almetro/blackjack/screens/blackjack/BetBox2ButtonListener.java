/*
 * Hands each click to placeBet along with the clicked button itself, the same call that the other
 * bet box listeners make.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Listener that forwards button clicks to the screen.
 *
 */
class BetBox2ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    BetBox2ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.placeBet(button);
    }
}
