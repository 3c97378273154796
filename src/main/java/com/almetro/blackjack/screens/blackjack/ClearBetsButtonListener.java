package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class ClearBetsButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    ClearBetsButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        // The clicked button is ignored; any click clears the bets.
        screen.clearBets();
    }

}
