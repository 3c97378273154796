/*
 * Button listener that forwards each click to the blackjack screen's placeBet, handing over the
 * button that was clicked.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class BetBox1ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    BetBox1ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.placeBet(button);
    }

}
