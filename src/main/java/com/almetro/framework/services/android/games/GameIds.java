/*
 * Holds fixed lookup tables between the game's own achievement and leaderboard names and their
 * Google Play Games ids, filled once in a static initializer. Callers use the name-to-id maps when
 * sending, as in unlocking or submitting a score. They use the id-to-name maps when receiving, as
 * in the sync callbacks.
 */
package com.almetro.framework.services.android.games;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class GameIds {

	/**
	 * Built by inverting achievementNameToId, so the two maps hold the same pairs.
	 */
	static final Map<String, String> achievementIdToName = new HashMap<String, String>();
	static final Map<String, String> achievementNameToId = new HashMap<String, String>();
	static final Map<String, String> leaderboardNameToId = new HashMap<String, String>();
	/**
	 * Built by inverting leaderboardNameToId. SyncTask walks its keys to decide which leaderboards
	 * to load.
	 */
	static final Map<String, String> leaderboardIdToName = new HashMap<String, String>();

	static {
		achievementNameToId.put("beginners_luck", "CgkIoaTTjogQEAIQAg");
		achievementNameToId.put("doubled_winner", "CgkIoaTTjogQEAIQAw");
		achievementNameToId.put("pushing_your_luck", "CgkIoaTTjogQEAIQBA");
		achievementNameToId.put("safe_money", "CgkIoaTTjogQEAIQBQ");
		achievementNameToId.put("surrender_reward", "CgkIoaTTjogQEAIQBg");
		achievementNameToId.put("virgin_high_roller", "CgkIoaTTjogQEAIQBw");
		achievementNameToId.put("splitting_lucky", "CgkIoaTTjogQEAIQCA");
		achievementNameToId.put("lucky_streak", "CgkIoaTTjogQEAIQCQ");
		achievementNameToId.put("double_blackjack", "CgkIoaTTjogQEAIQCg");
		achievementNameToId.put("sharing_is_caring", "CgkIoaTTjogQEAIQCw");
		achievementNameToId.put("multi_hand_winner", "CgkIoaTTjogQEAIQDA");
		achievementNameToId.put("triple_blackjack", "CgkIoaTTjogQEAIQDQ");
		achievementNameToId.put("winning_100", "CgkIoaTTjogQEAIQDg");
		achievementNameToId.put("first_pot_of_gold", "CgkIoaTTjogQEAIQDw");
		achievementNameToId.put("blackjack_100", "CgkIoaTTjogQEAIQEA");
		achievementNameToId.put("million_mania", "CgkIoaTTjogQEAIQEQ");
		achievementNameToId.put("multi_millions", "CgkIoaTTjogQEAIQEg");
		achievementNameToId.put("banking_billions", "CgkIoaTTjogQEAIQEw");
		achievementNameToId.put("super_unlockers", "CgkIoaTTjogQEAIQFA");
		// The inverse is built after all the puts, so a name added below this loop would be
		// missing from the id-to-name map. Ids must stay distinct, because a repeated id would
		// overwrite the earlier entry in the inverse.
		for (Entry<String, String> e : achievementNameToId.entrySet()) {
			achievementIdToName.put(e.getValue(), e.getKey());
		}

		leaderboardNameToId.put("most_points", "CgkIoaTTjogQEAIQFQ");
		leaderboardNameToId.put("most_hands_played", "CgkIoaTTjogQEAIQFg");
		leaderboardNameToId.put("most_hands_won", "CgkIoaTTjogQEAIQFw");
		leaderboardNameToId.put("longest_winning_streak", "CgkIoaTTjogQEAIQGA");
		leaderboardNameToId.put("highest_average_bet", "CgkIoaTTjogQEAIQGQ");
		leaderboardNameToId.put("most_blackjacks", "CgkIoaTTjogQEAIQGg");
		leaderboardNameToId.put("most_doubles", "CgkIoaTTjogQEAIQGw");
		leaderboardNameToId.put("most_split_hands", "CgkIoaTTjogQEAIQHA");
		leaderboardNameToId.put("most_surrenders", "CgkIoaTTjogQEAIQHQ");
		leaderboardNameToId.put("most_scores_shared", "CgkIoaTTjogQEAIQHg");
		leaderboardNameToId.put("most_tables_unlocked", "CgkIoaTTjogQEAIQHw");
		// Applies the same inversion to leaderboards, so only the leaderboards listed here are
		// loaded during a sync.
		for (Entry<String, String> e : leaderboardNameToId.entrySet()) {
			leaderboardIdToName.put(e.getValue(), e.getKey());
		}
	}

}
