/*
 * Button listener that forwards a click to SettingsScreen.resetPoints, which refuses mid-round and
 * otherwise asks for confirmation first.
 */
package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class ResetPointsListener implements ButtonListener {

	final SettingsScreen settingsScreen;
	
	ResetPointsListener(final SettingsScreen settingsScreen) {
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void onClick(Button button) {
		settingsScreen.resetPoints();
	}
	
}
