package com.almetro.blackjack.screens;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button handler that forwards every click to the screen's shareScore; the button is ignored.
 */
class ShareButtonListener implements ButtonListener {

    final GameScreen screen;

    /**
     * Constructor
     */
    ShareButtonListener(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.almetro.blackjack.ui.button.ButtonListener#onClick(com.almetro.blackjack.ui.button.Button)
     */
    @Override
    public void onClick(Button button) {
        screen.shareScore();
    }
}
