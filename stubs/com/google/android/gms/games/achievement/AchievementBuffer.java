// Stand-in for the Play Games API's AchievementBuffer: the achievements of one load.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {

	private final List<Achievement> achievements;

	AchievementBuffer(List<Achievement> achievements) {
		this.achievements = achievements;
	}

	public int getCount() {
		return achievements.size();
	}

	public Achievement get(int index) {
		return achievements.get(index);
	}

	public void close() {
	}

}
