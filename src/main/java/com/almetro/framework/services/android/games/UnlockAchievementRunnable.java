/*
 * Unlocks one Play Games achievement by id when the player is still signed in at the time the task
 * runs.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.games.Games;

class UnlockAchievementRunnable implements Runnable {

	final PlayGamesService service;

	final String achievementId;

	UnlockAchievementRunnable(PlayGamesService service, String achievementId) {
		this.service = service;
		this.achievementId = achievementId;
	}

	@Override
	public void run() {
		if (service.isSignedIn()) {
			if (service.gameHelper != null && service.gameHelper.isSignedIn()) {
				// The id comes from GameIds, so only achievements listed there can be unlocked.
				Games.Achievements.unlock(service.gameHelper.getApiClient(), achievementId);
			}
		}
	}

}
