package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button handler that asks the screen to open the table selection on every click.
 */
class TableLimitButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    TableLimitButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.openTableSelect();
    }
}
