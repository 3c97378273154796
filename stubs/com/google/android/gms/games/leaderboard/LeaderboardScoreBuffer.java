// Stand-in for the Play Games API's LeaderboardScoreBuffer: the scores of one load, released by close().
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {

	private final List<LeaderboardScore> scores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		this.scores = scores;
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int index) {
		return scores.get(index);
	}

	public void close() {
		scores.clear();
	}

}
