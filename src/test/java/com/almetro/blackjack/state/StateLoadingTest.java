/*
 * Checks how GameState and SocialState read values held in SecurePreferences, including values
 * written straight into the store to stand for bad or serialized data. Each test starts the
 * backend and clears the social singleton. It then writes and commits values, loads them, and
 * asserts what the in-memory state becomes. The serialized values are Java collections encoded in
 * Base64 by the helper at the end.
 */
package com.almetro.blackjack.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the state classes make of stored values: a bad bet or a missing chip falls back on its own;
 * a social save keeps the newest 200 gifts and 500 of each friend list, and the values older
 * versions stored are read once, a broken one leaving its list empty.
 */
@RunWith(RobolectricTestRunner.class)
public class StateLoadingTest {

    /**
     * SocialState is a shared singleton, so the reset before each test keeps one test's lists out
     * of the next.
     */
    private final SocialState social = SocialState.getInstance();

    @Before
    public void startFresh() {
        Backend.start();
        social.resetState();
    }

    @Test
    public void aBadBetOrAMissingChipFallsBackAndTheRestLoads() {
        GameState game = GameState.getInstance();
        SecurePreferences prefs = SecurePreferences.getInstance();
        // The first load gives the game a stored state, which the setters and save then overwrite.
        game.load();
        game.setTableId(4);
        game.setFirstBet(100);
        game.setSecondBet(50);
        game.save();
        // A non-numeric second bet and a null selected chip replace what save wrote, and the table
        // id and first bet keep their saved values.
        prefs.write("bet2", "fifty");
        prefs.write("selectedChip", null);
        prefs.commit();

        game.load();
        assertEquals(100, game.getFirstBet());
        // The unreadable second bet becomes 0 without stopping the other values from loading.
        assertEquals(0, game.getSecondBet());
        assertEquals(4, game.getTableId());
        // The missing chip falls back to the first chip of table 4's tier.
        assertEquals(TableUnlock.getByIndex(4).getTier().getChips()[0], game.getSelectedChip());
    }

    @Test
    public void aNewGameLoadsAgainBeforeItsFirstSave() {
        GameState game = GameState.getInstance();
        // Load and commit happen with no save in between. The credits set to 0 in memory then come
        // back as 10,000 on the next load, so nothing had been stored for them.
        game.load();
        SecurePreferences.getInstance().commit();
        game.setCredits(0);
        game.load();
        assertEquals(10000, game.getCredits());
    }

    @Test
    public void aSaveKeepsTheNewest200GiftsAnd500FriendsOfEachList() {
        // 503 entries go into each collection, three past the friend limit. Each gift's value
        // equals its insertion index.
        for (int i = 0; i < 503; i++) {
            social.getReceivedGifts().add(new GiftRecord(GiftType.GiftTypePoints, i));
            social.getPreviouslyRewardedInvitedFriends().add("friend" + i);
            social.getInviteFriendRewardQueue().put("invited" + i, new Date(i));
        }
        social.saveSocialState();
        social.resetState();
        social.loadSocialState();

        assertEquals(200, social.getReceivedGifts().size());
        // The newest 200 of 503 gifts are values 303 to 502, kept in insertion order.
        assertEquals(303, social.getReceivedGifts().get(0).getValue());
        assertEquals(502, social.getReceivedGifts().get(199).getValue());
        assertEquals(500, social.getPreviouslyRewardedInvitedFriends().size());
        assertEquals(500, social.getInviteFriendRewardQueue().size());
    }

    @Test
    public void legacyValuesAreReadOnceAndBrokenOnesLeaveEmptyLists() throws IOException {
        SecurePreferences prefs = SecurePreferences.getInstance();
        // A queue value that cannot be decoded is set beside two Base64 serialized collections and
        // two gift counters.
        prefs.write("inviteFriendRewardQueue", "broken");
        prefs.write("inviteFriendPreviouslyRewarded", serialized(new HashSet<>(Set.of("7", "8"))));
        // A serialized list of URIs under the gift key yields no gifts.
        prefs.write("receivedGifts", serialized(new ArrayList<>(List.of(URI.create("http://example.com")))));
        prefs.write("numGiftsSentToday", "2");
        prefs.write("lastGiftSendDate", "1400000000123");
        prefs.commit();

        social.loadSocialState();
        assertEquals(Set.of("7", "8"), social.getPreviouslyRewardedInvitedFriends());
        assertEquals(List.of(), social.getReceivedGifts());
        assertEquals(0, social.getInviteFriendRewardQueue().size());
        // Saving after this read removes all three serialized keys. The second load still finds
        // both friends, now from the form saveSocialState writes.
        social.saveSocialState();
        for (String key : List.of("inviteFriendRewardQueue", "inviteFriendPreviouslyRewarded", "receivedGifts")) {
            assertNull(prefs.read(key));
        }
        social.loadSocialState();
        assertEquals(Set.of("7", "8"), social.getPreviouslyRewardedInvitedFriends());
    }

    /**
     * Serializes the value with ObjectOutputStream and returns the bytes as a Base64 string.
     * Closing the stream in the try block flushes it before the bytes are read.
     */
    private static String serialized(Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return String.valueOf(Base64Coder.encode(bytes.toByteArray()));
    }
}
