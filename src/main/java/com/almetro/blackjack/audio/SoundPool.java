/*
 * libGDX Pool that builds each SoundInstance bound to the owning AudioManager and keeps at most
 * max freed instances for reuse.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.utils.Pool;

class SoundPool extends Pool<SoundInstance> {

	// Surrounding instance
	final AudioManager owner;

	SoundPool(AudioManager owner, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.owner = owner;
	}

	@Override
	protected SoundInstance newObject() {
		return newSoundEntry();
	}

	protected SoundInstance newSoundEntry() {
		return new SoundInstance(owner);
	}
}
