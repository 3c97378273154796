package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a button click to the settings screen to rate the game.
 */
class RateGameAction implements ButtonListener {
	final SettingsScreen owner;

	RateGameAction(SettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button btn) {
		this.owner.rateGame();
	}
}
