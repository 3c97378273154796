package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.SocialService;

import org.junit.Test;

import java.util.List;

/**
 * Not connected, Settings > Gifts prompts to connect; Connect opens the SDK's login, and the session
 * reaches the game, which loads the player and pays the first-connect bonus once. Back later, the game
 * connects by itself.
 */
public class FacebookConnectTest extends GameTest {

    @Test
    public void connectLoadsThePlayerAndPaysTheBonusOnce() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        List<String> posted = GraphStandIn.listen(SocialService.CONNECTED_NOTIFICATION, SocialService.USER_LOADED_NOTIFICATION);
        long credits = GameState.getInstance().getCredits();
        phone.tap(56, 608);
        phone.frames(30);
        phone.tap(635, 311);
        assertEquals(List.of("Facebook", "Connect to Facebook and get 10000 free points.", "Cancel", "Connect"), phone.dialogTexts());

        phone.tap("Connect");
        graph.logIn(phone);

        SocialService facebook = ServiceLocator.getInstance().getSocialService();
        assertTrue(facebook.isConnected());
        assertEquals(GraphStandIn.PLAYER_ID, facebook.getUserProfile().getId());
        assertTrue(posted.containsAll(List.of(SocialService.CONNECTED_NOTIFICATION, SocialService.USER_LOADED_NOTIFICATION)));
        // Both the session's callbacks report the granted publish permission; the bonus comes once.
        assertEquals(credits + 10000, GameState.getInstance().getCredits());

        // The player leaves and comes back: the game opens the session the SDK kept, with no login.
        phone.destroy();
        startGame();
        GraphStandIn.until(phone, () -> ServiceLocator.getInstance().getSocialService().getUserProfile() != null);
        assertTrue(ServiceLocator.getInstance().getSocialService().isConnected());
        assertNull(phone.nextStartedActivity());
        assertEquals(credits + 10000, GameState.getInstance().getCredits());
    }
}
