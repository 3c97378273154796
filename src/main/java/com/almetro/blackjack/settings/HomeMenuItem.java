package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class HomeMenuItem extends MenuItem {
	final SettingsScreen owner;

	HomeMenuItem(SettingsScreen owner, String key, Sprite sprite, BitmapFont font) {
		super(key, sprite, font);
		this.owner = owner;
	}

	@Override
	public void activate() {
		// The open submenu is hidden and the screen view recorded before navigation returns to the
		// home screen.
		this.owner.currentSubmenu.hide();
		this.owner.trackScreen();
		ServiceLocator.getInstance().getNavigation().showHome();
	}
}
