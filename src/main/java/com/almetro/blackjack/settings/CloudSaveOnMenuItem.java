/*
 * Menu entry that plays the owner's click sound and then enables cloud saving in the AudioSettings
 * singleton.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.widgets.MenuItem;

class CloudSaveOnMenuItem extends MenuItem {
	final SettingsScreen owner;

	CloudSaveOnMenuItem(SettingsScreen owner, String key, Sprite sprite, BitmapFont font) {
		super(key, sprite, font);
		this.owner = owner;
	}

	@Override
	public void activate() {
		this.owner.playClickSound();

		AudioSettings.getInstance().setCloudSaveEnabled(true);
		// Checking here updates the mark in the same step, without waiting for the next update().
		setChecked(true);
	}

	@Override
	public void update() {
		// The checked mark always equals the stored cloud-save flag, whichever code changed it.
		setChecked(AudioSettings.getInstance().isCloudSaveEnabled());
	}
}
