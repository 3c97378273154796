/*
 * libGDX Pool that builds each MusicEntry bound to the owning AudioManager and keeps at most max
 * freed entries for reuse.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.utils.Pool;

class MusicPool extends Pool<MusicEntry> {

	// Surrounding instance
	final AudioManager owner;

	MusicPool(AudioManager owner, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.owner = owner;
	}

	@Override
	protected MusicEntry newObject() {
		return newMusicEntry();
	}

	protected MusicEntry newMusicEntry() {
		return new MusicEntry(owner);
	}
}
