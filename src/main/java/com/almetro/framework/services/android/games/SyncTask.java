/*
 * A periodic libgdx timer task that pulls the player's Play Games data. When signed in, it loads
 * every achievement and, for each leaderboard in GameIds, the player's own all-time public score.
 * Results arrive asynchronously through AchievementsCallback and through one LeaderboardsCallback
 * per leaderboard.
 */
package com.almetro.framework.services.android.games;

import android.util.Log;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;

class SyncTask extends Timer.Task {

	final PlayGamesService service;

	SyncTask(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Log.d("GPGS", "Starting scheduled task");
		if (service.isSignedIn()) {
			// Passing true forces a fresh load from the server instead of cached data.
			PendingResult<LoadAchievementsResult> pendingAchievementsResult = Games.Achievements.load(
					service.gameHelper.getApiClient(), true);

			ResultCallback<LoadAchievementsResult> achievementsCallback = new AchievementsCallback(this);

			pendingAchievementsResult.setResultCallback(achievementsCallback);
			for (String leaderboardId : GameIds.leaderboardIdToName.keySet()) {
				// Asks for one player-centered score with forceReload false, so cached scores may
				// be returned.
				PendingResult<LoadScoresResult> pendingScoresResult = Games.Leaderboards
						.loadPlayerCenteredScores(service.gameHelper.getApiClient(), leaderboardId,
								LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1, false);

				ResultCallback<LoadScoresResult> scoresCallback = new LeaderboardsCallback(this);

				pendingScoresResult.setResultCallback(scoresCallback);
			}
		}
	}

}
