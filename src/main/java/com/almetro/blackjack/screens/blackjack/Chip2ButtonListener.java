package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Casts the button's user data to Chip and passes it to screen.selectChip.
 */
class Chip2ButtonListener implements ButtonListener {
    final BlackjackScreen screen;

    Chip2ButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button btn) {
        screen.selectChip((Chip) btn.getUserData());
    }
}
