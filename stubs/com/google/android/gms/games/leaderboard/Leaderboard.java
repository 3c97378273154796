// Stand-in for the Play Games API's Leaderboard. With no catalogue of names, the display name is the id.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {

	private final String id;

	Leaderboard(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return id;
	}

	public String getLeaderboardId() {
		return id;
	}

}
