package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class BetBox3ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    BetBox3ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        // The button is handed over so placeBet knows which one was clicked.
        screen.placeBet(button);
    }

}
