/*
 * Pooled state for one playing Music: its timing, fade, listener, and a mute that remembers the
 * volume to restore.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Pool.Poolable;

class MusicEntry implements Poolable {

	// Music playback state
	Music music;
	long startTime;
	long endTime;
	long unusedTime;
	boolean fromAssets;
	SoundEventListener listener;
	FadeTween fade;
	boolean ducksMusic;
	boolean muted;
	float savedVolume;
	String name;

	// Surrounding instance
	final AudioManager owner;

	MusicEntry(AudioManager owner) {
		this.owner = owner;
	}

	/**
	 * Acts only on a change. Muting saves the current volume and sets 0, and unmuting restores it.
	 * Example: at 0.3, mute saves 0.3 and unmute sets 0.3 back.
	 */
	public void setMuted(boolean muted) {
		if (muted != this.muted) {
			if (muted) {
				savedVolume = music.getVolume();
				music.setVolume(0);
			} else {
				music.setVolume(savedVolume);
			}
			this.muted = muted;
		}
	}

	public void setVolume(float volume) {
		if (music != null) {
			if (isMuted()) {
				savedVolume = volume;
			} else {
				music.setVolume(volume);
			}
		}
	}

	public float getVolume() {
		return music != null ? (isMuted() ? savedVolume : music.getVolume()) : 0;
	}

	public boolean isMuted() {
		return muted;
	}

	@Override
	public void reset() {
		if (music != null) {
			music.dispose();
			music = null;
		}

		// Restore previous music's volume
		if (ducksMusic && this != owner.currentMusic && owner.currentMusic != null) {
			owner.currentMusic.setVolume(1.0f);
		}

		muted = false;
		savedVolume = 0.0f;
		name = null;
		startTime = 0;
		endTime = 0;
		unusedTime = 0;
		fromAssets = false;
		listener = null;
		fade = null;
		ducksMusic = false;
	}
}
