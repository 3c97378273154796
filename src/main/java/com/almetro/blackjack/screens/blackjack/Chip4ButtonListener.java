/*
 * Turns a chip button click into a chip selection on the screen, using the button's user data.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class Chip4ButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    Chip4ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        // Null user data reaches selectChip as null, because casting null never throws.
        screen.selectChip((Chip)button.getUserData());
    }

}
