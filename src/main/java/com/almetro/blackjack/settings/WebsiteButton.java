/*
 * Contact submenu item that plays the click sound and passes a fixed web address to the links
 * service's openUrl. It is built, like the other contact items, in SettingsScreen.showContactMenu.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class WebsiteButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	WebsiteButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getLinks().openUrl("http://www.studio.example/blackjack21/#android");
	}
	
}
