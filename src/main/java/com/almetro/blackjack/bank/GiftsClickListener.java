package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Gifts button handler. It plays the click sound, then opens the gifts dialog.
 */
class GiftsClickListener implements ButtonListener {

    final BankPopup popup;

    GiftsClickListener( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public void onClick( Button button ) {
        popup.onGiftsClicked();
    }
}
