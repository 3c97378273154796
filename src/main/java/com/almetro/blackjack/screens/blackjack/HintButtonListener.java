/*
 * Button handler tied to one BlackjackScreen; whichever button fires, the same argument-free hint
 * request reaches that screen.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.onHint.
 */
class HintButtonListener implements ButtonListener {
    final BlackjackScreen screen;

    HintButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.onHint();
    }
}
