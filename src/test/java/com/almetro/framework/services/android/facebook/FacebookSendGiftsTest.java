/*
 * Sends three gift dialogs through GraphStandIn after connecting, checks the allowance the Gifts
 * popup shows before and after each, then checks that the count is saved. Each pass opens Gifts
 * and taps Send a Gift. It checks the requests dialog URL carries the URL-encoded 1000-point gift
 * data, then finishes the dialog for two friends.
 */
package com.almetro.framework.services.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.almetro.blackjack.GameTest;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;

/**
 * Settings > Gifts > Send a Gift opens Facebook's requests dialog with a points gift; each completed
 * dialog counts once against the three a day, and the count is saved.
 */
public class FacebookSendGiftsTest extends GameTest {

    @Test
    public void threeGiftDialogsADayAreCountedAndSaved() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        graph.connect(phone);

        // left counts 3, 2, 1; after the third pass none remain, and the popup drops its Send a
        // Gift button.
        for (int left = 3; left > 0; left--) {
            phone.tap(635, 311);
            assertEquals(List.of("Gifts", "No gifts to collect.\nYou can send " + left + " more gifts today.", "Send a Gift", "Close"),
                    phone.dialogTexts());
            phone.tap("Send a Gift");
            String page = shadowOf(GraphStandIn.webView(phone)).getLastLoadedUrl();
            assertTrue(page, page.contains("/dialog/apprequests?") && page.contains(URLEncoder.encode(new GiftRecord(GiftType.GiftTypePoints, 1000).getData(), "UTF-8")));
            // Each pass uses a different request id (93, 92, 91); two recipients give "2 Gifts
            // Sent", and the allowance drops to left - 1.
            GraphStandIn.finishDialog(phone, "?request=9" + left + "&to%5B0%5D=201&to%5B1%5D=202");
            assertEquals(List.of("2 Gifts Sent", "You can send up to " + (left - 1) + " gifts a day.", "Close"), phone.dialogTexts());
            phone.tap("Close");
        }
        phone.tap(635, 311);
        assertEquals(List.of("Gifts", "No gifts to collect.\nYou can send 3 gifts a day.", "Close"), phone.dialogTexts());
        // Six send posts match three dialogs with two recipients each; they are awaited because
        // they are written while frames pass.
        GraphStandIn.until(phone, () -> graph.writes.stream().filter(write -> write.startsWith("POST me/blackjackplus:send")).count() == 6);

        // Pausing the activity saves state, after which the secure store holds 3 gifts sent today.
        phone.pause();
        assertEquals("3", SecurePreferences.getInstance().read("numGiftsSentToday"));
    }
}
