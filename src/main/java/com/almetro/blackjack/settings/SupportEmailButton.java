/*
 * Contact submenu item that plays the click sound and composes a support email to a fixed address.
 * It attaches the screenshot taken when settings opened, if a path for it is recorded.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class SupportEmailButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	SupportEmailButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		settingsScreen.playClickSound();
		// The path is null when none is recorded, for example after hide has deleted the file, and
		// then the call without an attachment is used.
		if (settingsScreen.supportScreenshotPath != null) {
			ServiceLocator.getInstance().getLinks().sendEmail(
					"support@studio.example", "Support Request", "", settingsScreen.supportScreenshotPath);
		} else {
			ServiceLocator.getInstance().getLinks().sendEmail(
					"support@studio.example", "Support Request", "");
		}
	}
	
}
