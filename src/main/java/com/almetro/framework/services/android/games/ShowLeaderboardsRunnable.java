/*
 * Opens the Play Games screen listing all leaderboards, using request code 500 for the activity
 * result.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.games.Games;

class ShowLeaderboardsRunnable implements Runnable {

	final PlayGamesService service;

	ShowLeaderboardsRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(service.gameHelper
				.getApiClient()), 500);
	}

}
