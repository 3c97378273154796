/*
 * Upgrade button handler. The popup plays the click sound, then either starts the upgrade purchase
 * or shows instructions, depending on the pending flag.
 */
package com.almetro.blackjack.bank;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class UpgradeClickListener implements ButtonListener {

    final BankPopup popup;

    UpgradeClickListener( BankPopup popup ) {
        this.popup = popup;
    }

    @Override
    public void onClick( Button button ) {
        popup.onUpgradeClicked();
    }
}
