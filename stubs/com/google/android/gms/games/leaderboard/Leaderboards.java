// Stand-in for the leaderboards part of the Play Games API (Games.Leaderboards). The server keeps this
// player's best submitted score per leaderboard id, one board for every time span and collection; the player
// is the only one it knows, so a player-centred load answers that score at rank 1, or no row before any
// score. The leaderboards screen is a plain Intent for the activity to start. Results are answered at once.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class Leaderboards {

	public interface LoadScoresResult extends Result {

		Leaderboard getLeaderboard();

		LeaderboardScoreBuffer getScores();

	}

	private final Map<String, Long> bestScores = new HashMap<String, Long>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		final Leaderboard leaderboard = new Leaderboard(leaderboardId);
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		Long best = bestScores.get(leaderboardId);
		if (best != null) {
			scores.add(new LeaderboardScore(1, best));
		}
		final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {

			public Leaderboard getLeaderboard() {
				return leaderboard;
			}

			public LeaderboardScoreBuffer getScores() {
				return buffer;
			}

		});
	}

}
