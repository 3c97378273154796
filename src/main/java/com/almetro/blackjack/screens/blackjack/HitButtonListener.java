package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button handler that asks the screen to hit the active hand, whichever button fired.
 */
class HitButtonListener implements ButtonListener {

    final BlackjackScreen screen;

    HitButtonListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(Button button) {
        screen.onHit();
    }
}
