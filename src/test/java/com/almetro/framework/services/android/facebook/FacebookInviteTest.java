/*
 * Drives the invite dialog through GraphStandIn's web view and friend list, then lets the game's
 * poll reward installs. Invited ids enter SocialState's invite reward queue with the invite date.
 * A poll empties the queue, paying 1000 only for a friend who installed within five days and has
 * not been rewarded. Rewarded ids are kept in the previously rewarded set, so a later entry for
 * the same friend pays nothing.
 */
package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Settings > Invite opens Facebook's requests dialog with the invite gift; an invited friend who
 * installs within five days brings the invite credits once, at the next poll.
 */
public class FacebookInviteTest extends GameTest {

    @Test
    public void aFriendWhoInstallsBringsTheInviteCreditsOnce() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        // The third argument marks an install: Alex has not installed yet, Sam and Kim have.
        graph.addFriend("201", "Alex", false);
        graph.addFriend("202", "Sam", true);
        graph.addFriend("203", "Kim", true);
        // Kim was invited six days ago: too long ago to count.
        SocialState.getInstance().getInviteFriendRewardQueue().put("203", new Date(System.currentTimeMillis() - 6 * 86400000L));
        // Kim's entry is queued before connecting, so the first poll already sees it.
        graph.connect(phone);

        phone.tap(635, 247);
        GraphStandIn.until(phone, () -> phone.showingDialog() != null);
        assertTrue(shadowOf(GraphStandIn.webView(phone)).getLastLoadedUrl().contains("/dialog/apprequests?"));
        // Request 77 goes to 201 and 202, yet the popup counts one invite; Sam is the recipient
        // already installed, so only Alex is checked in the queue.
        GraphStandIn.finishDialog(phone, "?request=77&to%5B0%5D=201&to%5B1%5D=202");
        assertEquals(List.of("1 Invites Sent", "Get 1000 points when a friend joins.", "Close"), phone.dialogTexts());
        phone.tap("Close");
        assertTrue(SocialState.getInstance().getInviteFriendRewardQueue().containsKey("201"));

        graph.friends.get("201").put("installed", true);
        long credits = GameState.getInstance().getCredits();
        // The poll runs as frames pass; Alex, now installed within the window, pays 1000, while
        // Kim's six-day-old entry leaves the queue unpaid.
        GraphStandIn.until(phone, () -> SocialState.getInstance().getInviteFriendRewardQueue().isEmpty());
        assertEquals(credits + 1000, GameState.getInstance().getCredits());
        assertEquals(Set.of("201"), SocialState.getInstance().getPreviouslyRewardedInvitedFriends());

        // The next poll finds Alex installed again and pays nothing more.
        SocialState.getInstance().getInviteFriendRewardQueue().put("201", new Date());
        // The poll is run by hand instead of waiting for the schedule; since 201 is in the
        // previously rewarded set, its fresh entry is dropped without credits.
        new ScheduledBatchTask((FacebookService) ServiceLocator.getInstance().getSocialService()).run();
        GraphStandIn.until(phone, () -> SocialState.getInstance().getInviteFriendRewardQueue().isEmpty());
        assertEquals(credits + 1000, GameState.getInstance().getCredits());
        // graph.writes logs every request sent to the graph; across the whole test, exactly two
        // were posts to the send action.
        assertEquals(2, graph.writes.stream().filter(write -> write.startsWith("POST me/blackjackplus:send")).count());
    }
}
