package com.almetro.framework.services.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.games.GamesService;

import org.junit.Test;

import java.util.List;

/**
 * Settings > Google Play asks a signed-out player to sign in; signed in, it opens its submenu.
 */
public class GooglePlaySignInTest extends GameTest {

    @Test
    public void googlePlayInSettingsSignsThePlayerIn() {
        GamesService games = ServiceLocator.getInstance().getGooglePlay();
        phone.tap(56, 608);             // Menu: the settings panel
        phone.frames(30);
        phone.tap(635, 439);            // Google Play (configuration.xml: x 490, y 412, 290x54)
        assertEquals(List.of("Sign In Required", "Sign in with Google Play Games to see leaderboards and achievements.", "Cancel", "Sign In"),
                phone.dialogTexts());
        assertFalse(games.isSignedIn());
        phone.tap("Sign In");
        assertTrue(games.isSignedIn());
        phone.tap(635, 439);            // now the submenu opens, with no dialog
        assertNull(phone.showingDialog());
        // nothing in the game signs out; the service does when asked
        games.signOut();
        assertFalse(games.isSignedIn());
    }
}
