// Stand-in for the achievements part of the Play Games API (Games.Achievements). The server knows the
// achievements unlocked through it; it has no catalogue of names, so an achievement's name is its id. The
// achievements screen is a plain Intent for the activity to start. Results are answered at once.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class Achievements {

	public interface LoadAchievementsResult extends Result {

		AchievementBuffer getAchievements();

	}

	private final Set<String> unlocked = new LinkedHashSet<String>();

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public void unlock(GoogleApiClient client, String id) {
		unlocked.add(id);
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (String id : unlocked) {
			achievements.add(new Achievement(id, Achievement.STATE_UNLOCKED));
		}
		final AchievementBuffer buffer = new AchievementBuffer(achievements);
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {

			public AchievementBuffer getAchievements() {
				return buffer;
			}

		});
	}

}
