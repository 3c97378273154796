/*
 * Social submenu item that plays the click sound and asks the social service to load friends, the
 * same call SettingsScreen.inviteFriends makes for the main invite button.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class FriendsButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	FriendsButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getSocialService().loadFriends();
	}
}
