/*
 * Button handler fixed to one BlackjackScreen through a final field; the button that fired is
 * ignored and the call carries no argument.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.onEvenMoney.
 */
class EvenMoneyButtonListener implements ButtonListener {
    final BlackjackScreen screen;

    EvenMoneyButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.onEvenMoney();
    }
}
