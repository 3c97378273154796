/*
 * Submits one raw score to a leaderboard id that PlayGamesService resolved from GameIds. Sign-in
 * is checked again at run time because the task runs later, on the UI thread.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.games.Games;

class SubmitScoreRunnable implements Runnable {

	final PlayGamesService service;

	final String leaderboardId;

	final long score;

	SubmitScoreRunnable(PlayGamesService service, String leaderboardId, long score) {
		this.service = service;
		this.leaderboardId = leaderboardId;
		this.score = score;
	}

	@Override
	public void run() {
		if (service.gameHelper != null && service.gameHelper.isSignedIn()) {
			Games.Leaderboards.submitScore(service.gameHelper.getApiClient(), leaderboardId, score);
		}
	}

}
