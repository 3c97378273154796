/*
 * Copies the signed-in player's score and rank for one leaderboard into the game's Achievements
 * registry. SyncTask creates one callback for each leaderboard it loads. onResult casts the result
 * and applies it, and the local entry is created the first time that leaderboard is seen.
 */
package com.almetro.framework.services.android.games;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.achievements.LeaderboardEntry;

class LeaderboardsCallback implements ResultCallback {

	final SyncTask syncTask;

	LeaderboardsCallback(SyncTask syncTask) {
		this.syncTask = syncTask;
	}

	@Override
	public void onResult(Result result) {
		applyLeaderboardScores((LoadScoresResult) result);
	}

	public void applyLeaderboardScores(LoadScoresResult leaderboardScoresResult) {
		if (leaderboardScoresResult != null) {
			Leaderboard leaderboard = leaderboardScoresResult.getLeaderboard();
			LeaderboardScoreBuffer leaderboardScores = leaderboardScoresResult.getScores();
			// Both the leaderboard and its scores must be present. Otherwise nothing is applied
			// and the buffer is not closed here.
			if (leaderboard != null && leaderboardScores != null) {
				String leaderboardName = leaderboard.getDisplayName();
				String leaderboardId = leaderboard.getLeaderboardId();
				// The key is the local name from GameIds, and it is used for both the lookup and
				// the add below.
				String leaderboardKey = GameIds.leaderboardIdToName.get(leaderboardId);
				LeaderboardEntry entry = Achievements.getInstance().getLeaderboard(leaderboardKey);
				// When no entry exists yet, one is added and then read back, so the loop below
				// always has an entry to update.
				if (entry == null) {
					Achievements.getInstance().addLeaderboard(leaderboardKey, leaderboardId, leaderboardName);
					entry = Achievements.getInstance().getLeaderboard(leaderboardKey);
				}
				// Every score overwrites the same entry, so if several scores came back the last
				// one would win. The sync asks for only one.
				for (int i = 0; i < leaderboardScores.getCount(); i++) {
					LeaderboardScore score = leaderboardScores.get(i);
					String rank = score.getDisplayRank();
					String scoreStr = score.getDisplayScore();
					long rawRank = score.getRank();
					long rawScore = score.getRawScore();
					entry.setDisplayScore(scoreStr);
					entry.setDisplayRank(rank);
					entry.setRank(rawRank);
					entry.setRawScore(rawScore);
					// Logs the whole entry after each update so the stored values can be checked.
					Log.d("GPGS", "Loaded/refreshed leaderboard score " + entry);
				}
				leaderboardScores.close();
			}
		}
	}

}
