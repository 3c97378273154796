/*
 * Menu entry that turns music on in the shared AudioSettings singleton and then asks the owning
 * SettingsScreen to play its click sound.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.widgets.MenuItem;

class MusicOnMenuItem extends MenuItem {
	final SettingsScreen owner;

	MusicOnMenuItem(SettingsScreen owner, String key, Sprite sprite, BitmapFont font) {
		super(key, sprite, font);
		this.owner = owner;
	}

	@Override
	public void activate() {
		AudioSettings.getInstance().setMusicEnabled(true);
		this.owner.playClickSound();
	}

	@Override
	public void update() {
		super.update();
		// The checked mark is re-read from the stored flag on every update rather than set in
		// activate(), so a change made by MusicOffMenuItem also unchecks this entry.
		if (AudioSettings.getInstance().isMusicEnabled()) {
			setChecked(true);
		} else {
			setChecked(false);
		}
	}
}
