package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.almetro.framework.services.social.SocialService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * Friends' app requests reach the game by its poll: a points gift waits in Settings > Gifts until
 * collected once, an invite pays the welcome bonus at once, one of no known kind or from no one is
 * dropped; all are deleted from Facebook.
 */
public class FacebookReceiveGiftsTest extends GameTest {

    @Test
    public void pendingGiftsAreFetchedCollectedOnceAndDeleted() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        graph.addFriend("201", "Alex", true);
        graph.addFriend("202", "Sam", true);
        graph.connect(phone);
        graph.sendAppRequest("201", new GiftRecord(GiftType.GiftTypePoints, 1000).getData());
        graph.sendAppRequest("202", new GiftRecord(GiftType.GiftTypeInvite, 10000).getData());
        graph.sendAppRequest("202", "{\"t\":\"Gift\",\"gt\":9,\"gv\":5}");
        // A request the app itself sent comes with no sender.
        graph.appRequests.add(new JSONObject().put("id", "r1").put("data", "{\"t\":\"News\"}"));
        List<String> posted = GraphStandIn.listen(SocialService.NEW_GIFTS_NOTIFICATION);
        long credits = GameState.getInstance().getCredits();

        GraphStandIn.until(phone, graph.appRequests::isEmpty);
        assertEquals(credits + 10000, GameState.getInstance().getCredits());
        assertTrue(SocialState.getInstance().getRewardedInvitedInstallBonus());
        assertEquals(List.of(SocialService.NEW_GIFTS_NOTIFICATION), posted);
        assertEquals(1, ServiceLocator.getInstance().getSocialService().getGiftCount());

        phone.tap(635, 311);
        assertEquals(List.of("Gifts", "A gift from Alex.\nYou can send 3 more gifts today.", "Send a Gift", "Close", "Collect"), phone.dialogTexts());
        phone.tap("Collect");
        assertEquals(credits + 11000, GameState.getInstance().getCredits());
        phone.tap(635, 311);
        assertEquals("No gifts to collect.\nYou can send 3 more gifts today.", phone.dialogTexts().get(1));
        assertEquals(0, ServiceLocator.getInstance().getSocialService().getGiftCount());
    }
}
