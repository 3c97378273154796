/*
 * Button handler tied to one BlackjackScreen; it ignores which button fired and passes nothing on
 * to the doubled re-bet call.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a click to screen.onReBetX2.
 */
class ReBetX2ButtonListener implements ButtonListener {
    final BlackjackScreen screen;

    ReBetX2ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.onReBetX2();
    }
}
