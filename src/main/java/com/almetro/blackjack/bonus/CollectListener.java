/*
 * Click handler for the collect button: it plays the game's button push sound, then has the bonus
 * panel pay every pending daily and hourly amount.
 */
package com.almetro.blackjack.bonus;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CollectListener implements ButtonListener {

    final BonusScreen owner;

    CollectListener(BonusScreen bonusScreen) {
        owner = bonusScreen;
    }

    @Override
    public void onClick(Button button) {
        owner.playClickSound();
        owner.collectAllRewards();
    }
}
