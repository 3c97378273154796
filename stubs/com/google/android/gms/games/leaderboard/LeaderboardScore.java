// Stand-in for the Play Games API's LeaderboardScore: a rank and a score, shown as plain numbers.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

	private final long rank;

	private final long rawScore;

	LeaderboardScore(long rank, long rawScore) {
		this.rank = rank;
		this.rawScore = rawScore;
	}

	public String getDisplayRank() {
		return Long.toString(rank);
	}

	public String getDisplayScore() {
		return Long.toString(rawScore);
	}

	public long getRank() {
		return rank;
	}

	public long getRawScore() {
		return rawScore;
	}

}
