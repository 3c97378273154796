// Stand-in for the Play Games API's Achievement: an id and its state. With no catalogue of names, the name
// is the id and the description is empty.
package com.google.android.gms.games.achievement;

public class Achievement {

	public static final int STATE_UNLOCKED = 0;

	private final String id;

	private final int state;

	Achievement(String id, int state) {
		this.id = id;
		this.state = state;
	}

	public String getAchievementId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public String getName() {
		return id;
	}

	public String getDescription() {
		return "";
	}

}
