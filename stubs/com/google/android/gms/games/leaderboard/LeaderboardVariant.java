// Stand-in for the Play Games API's LeaderboardVariant: the time span and collection that the game asks for.
// The stand-in's leaderboards keep one board for all of them.
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {

	public static final int TIME_SPAN_ALL_TIME = 2;

	public static final int COLLECTION_PUBLIC = 0;

}
