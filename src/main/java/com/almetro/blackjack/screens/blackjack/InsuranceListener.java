package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class InsuranceListener implements ButtonListener {

    final BlackjackScreen screen;

    InsuranceListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        // The button is handed over so placeBet knows which one was clicked.
        screen.placeBet(button);
    }

}
