/*
 * Item in the settings social submenu, the mirror of FacebookConnectButton. Activating it plays
 * the click sound and asks the social service to disconnect. Each update checks it while the
 * service reports no connection, so it and the connect item are never checked together.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class FacebookDisconnectButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	FacebookDisconnectButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}

	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getSocialService().disconnect();
	}
	
	@Override
	public void update() {
		setChecked(!ServiceLocator.getInstance().getSocialService().isConnected());
	}
	
}
