/*
 * Copies the player's achievements, loaded from Google Play Games, into the game's own
 * Achievements registry. SyncTask creates one instance per sync and attaches it to the pending
 * load result. When the load completes, onResult casts the result and applies it.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.almetro.framework.achievements.Achievements;

class AchievementsCallback implements ResultCallback {

	final SyncTask syncTask;

	AchievementsCallback(SyncTask syncTask) {
		this.syncTask = syncTask;
	}

	@Override
	public void onResult(Result result) {
		applyAchievements((LoadAchievementsResult) result);
	}

	public void applyAchievements(LoadAchievementsResult result) {
		if (result != null) {
			AchievementBuffer buffer = result.getAchievements();
			for (int i = 0; i < buffer.getCount(); i++) {
				Achievement achievement = buffer.get(i);
				// Achievements with no local name in GameIds are skipped entirely.
				String achievementName = GameIds.achievementIdToName.get(achievement.getAchievementId());
				if (achievementName != null) {
					if (achievement.getState() == Achievement.STATE_UNLOCKED) {
						Achievements.getInstance().unlock(achievementName);
					}
					// An achievement is registered only the first time its name is seen, and this
					// check runs after the unlock call above.
					if (Achievements.getInstance().getAchievement(achievementName) == null) {
						Achievements.getInstance().addAchievement(achievement.getState(), achievementName,
								achievement.getAchievementId(), achievement.getName(), achievement.getDescription());
					}
				}
			}
			// The buffer is closed after the loop to release its data. No buffer is read when the
			// result is null.
			buffer.close();
		}
	}

}
