package com.almetro.framework.services.android.games;

import static org.junit.Assert.assertEquals;

import com.almetro.blackjack.GameTest;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

/**
 * The Google Play submenu's Leaderboards and Achievements start the games service's screens.
 */
public class GooglePlayScreensTest extends GameTest {

    @Test
    public void theSubmenuShowsLeaderboardsAndAchievements() {
        ServiceLocator.getInstance().getGooglePlay().signIn();
        phone.tap(56, 608);             // Menu: the settings panel
        phone.frames(30);
        phone.tap(635, 439);            // Google Play: its submenu opens below the button, 50 high an item
        phone.tap(635, 365);            // Leaderboards, the first item
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", phone.nextStartedActivity().getAction());
        phone.tap(635, 439);
        phone.tap(635, 265);            // Achievements, the third
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", phone.nextStartedActivity().getAction());
    }
}
