package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button listener that closes the owning StatisticsScreen on click; close() there only calls
 * hide(), which restores the previously active screen.
 */
class CloseStatisticsListener implements ButtonListener {
	final StatisticsScreen owner;

	CloseStatisticsListener(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		this.owner.close();
	}
}
