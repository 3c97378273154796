/*
 * Button listener that ignores which button was clicked and forwards each click to the owning
 * SettingsScreen's closeFromButton().
 */
package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CloseSettingsAction implements ButtonListener {
	final SettingsScreen owner;

	CloseSettingsAction(SettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		this.owner.closeFromButton();
	}
}
