/*
 * Social submenu item that opens the gifts popup by calling SettingsScreen.openGiftsScreen. It
 * keeps only the screen reference and, unlike the connect items, has no update override.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.widgets.MenuItem;

class FacebookGiftsButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	FacebookGiftsButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		// No playClickSound here, because openGiftsScreen already calls it.
		settingsScreen.openGiftsScreen();
	}

}
