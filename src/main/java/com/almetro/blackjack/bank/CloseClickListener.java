/*
 * Close button handler; closing the popup restores the screen that was saved when it opened.
 */
package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CloseClickListener implements ButtonListener {

    final BankPopup popup;

    CloseClickListener( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public void onClick( Button button ) {
        popup.close();
    }
}
