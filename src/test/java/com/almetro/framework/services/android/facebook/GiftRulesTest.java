/*
 * Checks FacebookService's gift bookkeeping directly, without the game screen. Each test sets the
 * shared SocialState's count of gifts sent today and its last send date through sent. It then
 * either reads getGiftLimit or drives a GiftRequestListener through complete, as a finished
 * requests dialog would. Received invites go through processReceivedGift, and the credits they pay
 * are read from a Spy on CreditAwardListener.
 */
package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.almetro.blackjack.CreditAwardListener;
import com.almetro.blackjack.Spy;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.android.ui.AndroidPopupService;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.almetro.framework.services.ui.DialogService;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.facebook.FacebookException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

/**
 * The rules under the gift jobs: three gift dialogs a day, counted per dialog and started afresh on
 * another day; the invite's welcome bonus once; the data a gift carries to its recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    /**
     * One day in milliseconds, used to put the last send a day before or after now.
     */
    private static final long DAY = 86400000L;

    private final SocialState social = SocialState.getInstance();
    private Spy credits;
    private FacebookService facebook;

    @Before
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        facebook = new FacebookService(activity);
        ServiceLocator.getInstance().register(DialogService.class, new AndroidPopupService(activity));
        credits = new Spy(CreditAwardListener.class);
        // SocialState is one instance shared by every test, so its counts and received gifts are
        // cleared before each test.
        social.resetState();
    }

    @Test
    public void theDailyGiftLimitCountsDownAndStartsAfreshOnAnotherDay() {
        sent(2, 0);
        // Three dialogs a day: with 2 sent today, 3 - 2 leaves 1.
        assertEquals(1, facebook.getGiftLimit());
        sent(5, 0);
        // With 5 recorded, more than the limit, the answer stays at 0 rather than going negative.
        assertEquals(0, facebook.getGiftLimit());
        sent(3, -DAY);
        // A last send on the day before gives back the full 3, and reading the limit also sets
        // today's count back to 0.
        assertEquals(3, facebook.getGiftLimit());
        assertEquals(0, social.getNumGiftsSentToday());
        // The clock was turned back: the last send lies ahead.
        sent(3, DAY);
        // A date ahead counts as another day too, so the limit is again the full 3.
        assertEquals(3, facebook.getGiftLimit());
    }

    @Test
    public void aCompletedGiftDialogCountsOnceWhateverItsRecipients() {
        sent(1, 0);
        complete(GiftType.GiftTypePoints, "request", "1", "to[0]", "201", "to[1]", "202", "to[2]", "203");
        // Three recipients in one dialog still count once, so 1 becomes 2.
        assertEquals(2, social.getNumGiftsSentToday());
        // A completed gift dialog leaves an alert dialog for the player.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        sent(3, -DAY);
        complete(GiftType.GiftTypePoints, "request", "2", "to[0]", "201");
        // The previous day's count is dropped first, so this dialog makes it 1, not 4, and 3 - 1
        // leaves a limit of 2.
        assertEquals(1, social.getNumGiftsSentToday());
        assertEquals(2, facebook.getGiftLimit());
    }

    @Test
    public void aCancelledFailedOrUnlockDialogCountsNothing() {
        sent(1, 0);
        // With no "request" key the dialog sent nothing.
        complete(GiftType.GiftTypePoints, "to[0]", "201");
        complete(GiftType.GiftTypeGameUnlock, "request", "3", "to[0]", "201");
        facebook.requestPending = true;
        // A failed dialog, reported with an exception and no bundle, still clears requestPending.
        new GiftRequestListener(facebook, new GiftRecord(GiftType.GiftTypePoints, 1000)).onComplete(null, new FacebookException("offline"));
        assertEquals(1, social.getNumGiftsSentToday());
        assertFalse(facebook.requestPending);
    }

    @Test
    public void anInvitePaysTheWelcomeBonusOnceAndThenComesAsA500Gift() {
        GiftRecord invite = new GiftRecord(GiftType.GiftTypeInvite, 10000);
        invite.setSenderName("Alex");
        facebook.processReceivedGift(invite);
        facebook.processReceivedGift(invite);
        // The first receipt pays the invite's own 10000 under the sender's name; the same invite
        // again pays a fixed 500 as an ordinary gift.
        assertEquals(List.of("addInvitedCredits[10000, Alex]", "addGiftCredits[500, Alex]"), credits.calls);
        // Processed gifts are not kept in the received list.
        assertEquals(List.of(), social.getReceivedGifts());
    }

    @Test
    public void aGiftsDataTellsItsTypeAndValueAsTheRecipientReadsThem() {
        for (GiftType type : GiftType.values()) {
            JsonValue data = new JsonReader().parse(new GiftRecord(type, 2500000000L).getData());
            assertEquals("Gift", data.getString("t", null));
            assertEquals(type, GiftType.values()[data.getInt("gt", -1)]);
            // 2500000000 is beyond the int range, so this checks that the value survives as a
            // long; "gt" is read back as the type's index in values().
            assertEquals(2500000000L, data.getLong("gv", -1));
        }
    }

    private void sent(int count, long millisFromNow) {
        social.setNumGiftsSentToday(count);
        // The date is now shifted by the offset: 0 for today, minus DAY for the day before, plus
        // DAY for a day ahead.
        social.setLastGiftSendDate(new Date(System.currentTimeMillis() + millisFromNow));
    }

    private void complete(GiftType type, String... values) {
        Bundle bundle = new Bundle();
        // values holds key and value pairs in turn, so its length must be even.
        for (int i = 0; i < values.length; i += 2) {
            bundle.putString(values[i], values[i + 1]);
        }
        // Set as an open dialog would set it, so the check below shows that onComplete cleared it.
        facebook.requestPending = true;
        new GiftRequestListener(facebook, new GiftRecord(type, 1000)).onComplete(bundle, null);
        // Runs work the listener posted to the main thread, such as the alert dialog, before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(facebook.requestPending);
    }
}
