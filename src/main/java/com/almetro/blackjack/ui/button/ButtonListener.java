package com.almetro.blackjack.ui.button;

/**
 * Listen to click events on a button.
 */
public interface ButtonListener {

    /**
     * On button click. Triggered when the button is released.
     * 
     * @param button the button clicked
     */
    void onClick(Button button);
}
