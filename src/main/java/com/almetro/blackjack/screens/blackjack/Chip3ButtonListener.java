/*
 * Turns a chip button click into a chip selection on the screen, using the Chip stored as the
 * button's user data.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class Chip3ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    Chip3ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        // The cast fails with ClassCastException if the user data is not a Chip.
        screen.selectChip((Chip)button.getUserData());
    }

}
