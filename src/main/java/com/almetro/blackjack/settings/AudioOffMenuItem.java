/*
 * Menu entry that turns audio off in the shared AudioSettings singleton and then asks the owning
 * SettingsScreen to play its click sound.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.widgets.MenuItem;

class AudioOffMenuItem extends MenuItem {
	final SettingsScreen owner;

	AudioOffMenuItem(SettingsScreen owner, String key, Sprite sprite, BitmapFont font) {
		super(key, sprite, font);
		this.owner = owner;
	}

	@Override
	public void activate() {
		AudioSettings.getInstance().setAudioEnabled(false);
		this.owner.playClickSound();
	}

	@Override
	public void update() {
		super.update();
		// The checked mark is the inverse of the stored flag and is re-read on every update, so a
		// change made by AudioOnMenuItem also unchecks this entry.
		if (AudioSettings.getInstance().isAudioEnabled()) {
			setChecked(false);
		} else {
			setChecked(true);
		}
	}
}
