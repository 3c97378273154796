/*
 * Button listener that forwards a click to SettingsScreen.changeTable, which plays the click sound
 * and refuses mid-round table changes.
 */
package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class ChangeTableListener implements ButtonListener {
	
	final SettingsScreen settingsScreen;
	
	ChangeTableListener(final SettingsScreen settingsScreen) {
		this.settingsScreen = settingsScreen;
	}

	@Override
	public void onClick(Button button) {
		settingsScreen.changeTable();
	}
	
}
