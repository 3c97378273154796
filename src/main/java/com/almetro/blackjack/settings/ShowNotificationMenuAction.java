package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button listener that ignores which button was clicked and forwards each click to the owning
 * SettingsScreen's showNotificationMenu().
 */
class ShowNotificationMenuAction implements ButtonListener {
	final SettingsScreen owner;

	ShowNotificationMenuAction(SettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		this.owner.showNotificationMenu();
	}
}
