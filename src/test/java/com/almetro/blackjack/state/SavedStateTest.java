/*
 * Checks that pausing the phone saves the game, settings, audio, statistics and social singletons,
 * and that each load method brings the saved values back. The test writes known values, pauses,
 * overwrites them all in memory, then reloads every class. Each assertion can therefore pass only
 * if the value came from storage and not from memory.
 */
package com.almetro.blackjack.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import org.junit.Test;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * A new player starts with 10,000 credits; when the game goes to the background it saves the five
 * state classes, and loading them gives back what was saved.
 */
public class SavedStateTest extends GameTest {

    @Test
    public void aNewPlayerHas10000CreditsAndPausingSavesTheState() {
        GameState game = GameState.getInstance();
        SocialState social = SocialState.getInstance();
        // 10,000 is the starting credit a new player gets before anything is set.
        assertEquals(10000, game.getCredits());
        game.setCredits(12345);
        GameSettings.getInstance().setDisabledHourlyNotifications(true);
        AudioSettings.getInstance().setMusicEnabled(false);
        StatisticsState.getInstance().setHandsWon(7);
        // The date carries milliseconds, so the reloaded queue compares equal only if full
        // precision is kept.
        social.getInviteFriendRewardQueue().put("42", new Date(1400000000123L));
        social.getPreviouslyRewardedInvitedFriends().add("10203040506070809");
        social.getReceivedGifts().add(new GiftRecord(GiftType.GiftTypePoints, 2500));

        // The pause is the only save in this test. Every value set before it must survive the
        // overwrites that follow.
        phone.pause();
        game.setCredits(0);
        GameSettings.getInstance().setDisabledHourlyNotifications(false);
        AudioSettings.getInstance().setMusicEnabled(true);
        StatisticsState.getInstance().setHandsWon(0);
        // resetState empties the social collections filled above, so anything in them afterwards
        // comes from loadSocialState.
        social.resetState();
        GameSettings.getInstance().loadSettings();
        game.load();
        social.loadSocialState();
        AudioSettings.getInstance().load();
        StatisticsState.getInstance().load();

        assertEquals(12345, game.getCredits());
        assertTrue(GameSettings.getInstance().getDisabledHourlyNotifications());
        assertFalse(AudioSettings.getInstance().isMusicEnabled());
        assertEquals(7, StatisticsState.getInstance().getHandsWon());
        assertEquals(Map.of("42", new Date(1400000000123L)), social.getInviteFriendRewardQueue());
        assertEquals(Set.of("10203040506070809"), social.getPreviouslyRewardedInvitedFriends());
        // Only the first gift's value is compared, since GiftRecord is checked by its value and
        // not by equality.
        assertEquals(2500, social.getReceivedGifts().get(0).getValue());
    }
}
