/*
 * Contact submenu item that plays the click sound and asks the links service to compose an email
 * to a fixed address. The subject is a general-question line and the body is empty; unlike
 * SupportEmailButton it never attaches a screenshot.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class QuestionEmailButton extends MenuItem {

	final SettingsScreen settingsScreen;
	
	QuestionEmailButton(final SettingsScreen settingsScreen, final String label, final Sprite icon, final BitmapFont font) {
		super(label, icon, font);
		this.settingsScreen = settingsScreen;
	}
	
	@Override
	public void activate() {
		settingsScreen.playClickSound();
		ServiceLocator.getInstance().getLinks().sendEmail("info@studio.example", "General Question", "");
	}
	
}
