package com.almetro.blackjack.screens;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button handler that forwards every click to the screen's openStore; the button is ignored.
 */
class BuyPointsButtonListener implements ButtonListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    BuyPointsButtonListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.almetro.blackjack.ui.button.ButtonListener#onClick(com.almetro.blackjack.ui.button.Button)
     */
    @Override
    public void onClick(Button button) {
        screen.openStore();
    }

}
