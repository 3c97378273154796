/*
 * Connects through GraphStandIn, then drives Settings to disconnect and checks both the SDK
 * session and the game's own state: connection flag, profile, Facebook setting, notification and
 * pending requests. It then reconnects through a fresh login and compares credits with those read
 * after the first connect.
 */
package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.SocialService;
import com.facebook.Session;

import org.junit.Test;

import java.util.List;

/**
 * Settings > Facebook > Disconnect closes the session and drops the player's Facebook data; connecting
 * again needs a new login and pays no second bonus.
 */
public class FacebookDisconnectTest extends GameTest {

    @Test
    public void disconnectClosesTheSessionAndAReconnectPaysNoBonus() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        graph.connect(phone);
        // Read after connecting, so the first-connect bonus is already included and the final
        // comparison isolates the reconnect: a second bonus would show as a difference.
        long credits = GameState.getInstance().getCredits();
        // Listening starts after connecting, so only the disconnect's notification is expected.
        List<String> posted = GraphStandIn.listen(SocialService.DISCONNECTED_NOTIFICATION);

        phone.tap(635, 375);
        phone.frames(5);
        phone.tap(635, 251);
        phone.frames(1);

        SocialService facebook = ServiceLocator.getInstance().getSocialService();
        assertFalse(facebook.isConnected());
        assertTrue(Session.getActiveSession().isClosed());
        assertNull(facebook.getUserProfile());
        assertFalse(GameSettings.getInstance().getEnabledFacebook());
        assertEquals(List.of(SocialService.DISCONNECTED_NOTIFICATION), posted);
        assertEquals(List.of(), facebook.getPendingRequests());

        // The closed session is not reused, so reconnecting goes through graph.logIn again.
        phone.tap(635, 301);
        graph.logIn(phone);
        assertTrue(facebook.isConnected());
        assertEquals(credits, GameState.getInstance().getCredits());
    }
}
