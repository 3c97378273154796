/*
 * Opens the Play Games achievements screen for the signed-in player, using request code 5001 for
 * the activity result.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.games.Games;

class ShowAchievementsRunnable implements Runnable {

	final PlayGamesService service;

	ShowAchievementsRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(service.gameHelper
				.getApiClient()), 5001);
	}

}
