/*
 * Item in the settings social submenu. Activating it plays the screen's click sound and asks the
 * social service to connect. Each update sets the checked mark from the service's connection
 * state, so a successful connect shows as checked on a later update.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class FacebookConnectButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	FacebookConnectButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getSocialService().connect();
	}
	
	@Override
	public void update() {
		setChecked(ServiceLocator.getInstance().getSocialService().isConnected());
	}
	
}
