/*
 * Contact submenu item that plays the click sound and shows the rate-game popup through the dialog
 * service. This is the same call SettingsScreen.rateGame makes for the main rate button.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class RateButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	RateButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}

	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getDialogService().showRateGamePopup();
	}

}
