/*
 * Ramps volume linearly from one level to another, driven by the wall clock. AudioManager.update
 * reads currentVolume each frame and drops the tween once finished is set.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.math.Interpolation;

class FadeTween {
	boolean finished;
	final AudioManager owner;
	final float fromVolume;
	final float toVolume;
	final float durationSeconds;
	final long startTime;
	final long endTime;
	final boolean increasing;
	final FadeCallback listener;

	FadeTween(AudioManager owner, float fromVolume, float toVolume, float durationSeconds, FadeCallback listener) {
		this.owner = owner;
		this.fromVolume = fromVolume;
		this.toVolume = toVolume;
		this.durationSeconds = durationSeconds;
		this.startTime = System.currentTimeMillis();
		int durationInMs = Math.round(durationSeconds * 1000);
		this.endTime = startTime + durationInMs;
		this.increasing = fromVolume < toVolume;
		this.listener = listener;
	}

	float currentVolume() {
		float volume = toVolume;
		if (!finished) {
			long time = System.currentTimeMillis();
			float elapsedSeconds = (time - startTime) / 1000f;
			// Example: from 1.0 to 0.3 over 2 s gives 0.65 at 1 s; past 2 s the value overshoots,
			// is clamped to 0.3 and finished is set. Equal levels finish on the first call.
			volume = Interpolation.linear.apply(fromVolume, toVolume, elapsedSeconds / durationSeconds);
			if (increasing) {
				if (volume >= toVolume) {
					volume = toVolume;
					finished = true;
				}
			} else {
				if (volume <= toVolume) {
					volume = toVolume;
					finished = true;
				}
			}
		}
		return volume;
	}
}
