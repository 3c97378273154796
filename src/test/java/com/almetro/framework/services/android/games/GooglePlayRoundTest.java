/*
 * Plays one signed-in round through the phone's taps and reads back, through a client of the
 * test's own, the achievement ids and leaderboard scores the game sent. An achievement met before
 * sign-in must arrive once the round meets it again. A name with no entry in GameIds must send
 * nothing.
 */
package com.almetro.framework.services.android.games;

import static org.junit.Assert.assertEquals;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.services.ServiceLocator;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A round played signed in sends its scores and unlocks to the games service, by their ids; names without
 * an id are not sent.
 */
public class GooglePlayRoundTest extends GameTest {

    /**
     * Client used only to read back what the game submitted.
     */
    private final GoogleApiClient server = new GoogleApiClient();

    @Test
    public void aRoundSubmitsScoresAndUnlocks() {
        Achievements.getInstance().unlock("virgin_high_roller");   // met while signed out, so dropped; the round meets it again
        ServiceLocator.getInstance().getGooglePlay().signIn();
        phone.tap(360, 46);             // Chip5: 500, the first table's limit
        phone.tap(841, 240);            // on the first box
        seedNextDeal(GameTest::firstHandWins);
        phone.tap(854, 46);             // Deal
        phone.frames(120);
        phone.tap(702, 46);             // Stand
        phone.frames(240);
        // Exactly one id, the mapped one, shows the round sent this unlock and no other.
        assertEquals(List.of(GameIds.achievementNameToId.get("virgin_high_roller")), unlocked());
        // One round played gives a hand count of 1.
        assertEquals(1, score("most_hands_played"));
        // The points board carries the balance as it stands after the win.
        assertEquals(GameState.getInstance().getCredits(), score("most_points"));
        Achievements.getInstance().unlock("no_such_achievement");   // a name GameIds does not map
        // Gives the game a frame in which any send would happen.
        phone.frames(1);
        // Still only the one earlier id, so the unmapped name sent nothing.
        assertEquals(1, unlocked().size());
    }

    private List<String> unlocked() {
        List<String> ids = new ArrayList<>();
        Games.Achievements.load(server, true).setResultCallback(result -> {
            AchievementBuffer buffer = result.getAchievements();
            for (int i = 0; i < buffer.getCount(); i++) {
                ids.add(buffer.get(i).getAchievementId());
            }
        });
        // Returned right after the callback is set, so the list holds ids only if the callback has
        // already run.
        return ids;
    }

    private long score(String leaderboard) {
        // Stays -1 when the board has no entry for the player.
        long[] score = {-1};
        // Asks for a single all-time public score centred on the player, fetched afresh.
        Games.Leaderboards.loadPlayerCenteredScores(server, GameIds.leaderboardNameToId.get(leaderboard),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1, true).setResultCallback(result -> {
                    LeaderboardScoreBuffer scores = result.getScores();
                    if (scores.getCount() > 0) {
                        score[0] = scores.get(0).getRawScore();
                    }
                });
        return score[0];
    }
}
