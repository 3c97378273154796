// Stand-in for the Play Games API's entry point (Games): its achievements and leaderboards parts, each keeping
// the games server's data in memory for the life of the process.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {

	public static final Achievements Achievements = new Achievements();

	public static final Leaderboards Leaderboards = new Leaderboards();

}
