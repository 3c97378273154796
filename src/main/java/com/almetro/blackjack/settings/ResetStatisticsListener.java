package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button listener for the statistics reset button; a click only opens the confirmation dialog
 * through StatisticsScreen.confirmReset() and does not reset anything itself.
 */
class ResetStatisticsListener implements ButtonListener {
	final StatisticsScreen owner;

	ResetStatisticsListener(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		this.owner.confirmReset();
	}
}
