/*
 * Offers button handler that, through the popup, plays the click sound and shows the rewarded
 * video.
 */
package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class OffersClickListener implements ButtonListener {

    final BankPopup popup;

    OffersClickListener( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public void onClick( Button button ) {
        popup.onWatchVideoClicked();
    }
}
