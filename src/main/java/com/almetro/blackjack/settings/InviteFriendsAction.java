package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a button click to the settings screen to invite friends.
 */
class InviteFriendsAction implements ButtonListener {
	final SettingsScreen owner;

	InviteFriendsAction(SettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		this.owner.inviteFriends();
	}
}
