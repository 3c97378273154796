package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

/**
 * The table's Share button opens Facebook's feed dialog; a completed post pays 250 credits. The
 * player's balance, unlocked achievements and collected daily bonus are posted to Facebook.
 */
public class FacebookShareTest extends GameTest {

    @Test
    public void aSharedScorePays250AndTheGamePostsScoresAchievementsAndTheDailyBonus() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        graph.connect(phone);
        phone.tap(766, 512);
        phone.frames(30);
        long credits = GameState.getInstance().getCredits();

        phone.tap(916, 608);
        GraphStandIn.until(phone, () -> phone.showingDialog() != null);
        assertTrue(shadowOf(GraphStandIn.webView(phone)).getLastLoadedUrl().contains("/dialog/feed?"));
        GraphStandIn.finishDialog(phone, "?post_id=100_55");
        assertEquals(credits + 250, GameState.getInstance().getCredits());
        assertEquals(1, GameState.getInstance().getNumScoresShared());
        assertTrue(Achievements.getInstance().isUnlocked("sharing_is_caring"));
        // Achievements are shared by name before any Play Games sync has brought their titles.
        ServiceLocator.getInstance().getSocialService().requestNotifications();
        GraphStandIn.until(phone, () -> phone.showingDialog() != null);
        assertTrue(shadowOf(GraphStandIn.webView(phone)).getLastLoadedUrl().contains("sharing_is_caring"));
        GraphStandIn.finishDialog(phone, ""); // closed without posting

        // A day has passed: the daily bonus is due; its meter counts up, then Collect shows.
        GameState.getInstance().setDailyBonusStartTime(System.currentTimeMillis() - 86400000L);
        phone.tap(770, 608);
        GraphStandIn.until(phone, ServiceLocator.getInstance().getButtonController().getButton(ButtonType.CollectBonus)::isEnabled);
        int bonus = GameState.getInstance().getNextDailyBonus();
        phone.tap(480, 70);
        assertEquals(credits + 250 + bonus, GameState.getInstance().getCredits());

        GraphStandIn.until(phone, () -> graph.achievements.size() == 1);
        assertTrue(graph.achievements.contains("http://www.gamestudio.example/blackjack21/opengraph/achievement_sharingiscaring.html"));
        assertTrue(graph.writes.toString(), graph.writes.contains("POST me/blackjackplus:collect {daily_bonus=http://www.gamestudio.example/blackjack21/opengraph/dailybonus_og.php?credits=" + bonus + "}"));
        assertTrue(graph.writes.toString(), graph.writes.contains("POST me/scores {score=" + (credits + 250 + bonus) + "}"));
    }
}
