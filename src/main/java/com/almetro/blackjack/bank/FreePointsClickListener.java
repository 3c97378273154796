/*
 * Free points button handler. The popup plays the click sound and shows a dialog when no rewarded
 * video is ready.
 */
package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class FreePointsClickListener implements ButtonListener {

    final BankPopup popup;

    FreePointsClickListener( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public void onClick( Button button ) {
        popup.onFreePointsClicked();
    }
}
