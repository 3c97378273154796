/*
 * Button listener that calls the blackjack screen's onDouble on each click, ignoring which button
 * fired the event.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class DoubleButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    DoubleButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.onDouble();
    }
}
