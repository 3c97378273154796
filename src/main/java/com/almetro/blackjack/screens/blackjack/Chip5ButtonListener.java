/*
 * Turns a click on a chip button into a chip choice: the Chip stored as the button's user data
 * goes to the screen's selectChip.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class Chip5ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    Chip5ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick (Button button) {
        // A button without Chip user data fails here with ClassCastException.
        screen.selectChip((Chip)button.getUserData());
    }

}
