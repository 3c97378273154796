package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.reloadState.
 */
class StepTwoListener implements ButtonListener {
    final BlackjackScreen screen;

    StepTwoListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.reloadState();
    }
}
