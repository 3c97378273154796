/*
 * Click handler for the bonus panel's close button; a click only flags the panel to slide out
 * through close.
 */
package com.almetro.blackjack.bonus;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CloseListener implements ButtonListener {

    final BonusScreen owner;

    CloseListener(BonusScreen bonusScreen) {
        owner = bonusScreen;
    }

    @Override
    public void onClick(Button button) {
        owner.close();
    }
}
