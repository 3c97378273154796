/*
 * Contact submenu item: activating it plays the screen's click sound and then hands a fixed page
 * address to the links service's openUrl. The address is a literal in activate, so it changes only
 * by editing this class.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class FacebookPageButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	FacebookPageButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}

	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getLinks().openUrl("https://www.facebook.com/ExampleGamePage");
	}	
}
