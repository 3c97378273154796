package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.MenuItem;

class ShareAchievementsMenuItem extends MenuItem {
	final SettingsScreen owner;

	ShareAchievementsMenuItem(SettingsScreen owner, String key, Sprite sprite, BitmapFont font) {
		super(key, sprite, font);
		this.owner = owner;
	}

	@Override
	public void activate() {
		// The open submenu is closed and the click sound played before the social service shares
		// the achievements.
		this.owner.currentSubmenu.close();
		this.owner.playClickSound();
		ServiceLocator.getInstance().getSocialService().requestNotifications();
	}
}
