package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.Spy;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ads.RewardedVideoStandIn;
import com.almetro.framework.services.ui.DialogService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The bank opens from the credit meter and from Buy Points; Upgrade, Free points, Offers and Gifts
 * do what their listeners say; Close returns to the table.
 */
public class BankPanelTest extends GameTest {

    @Test
    public void theBankButtonsReachTheirServices() {
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        RewardedVideoStandIn video = (RewardedVideoStandIn) ServiceLocator.getInstance().getRewardedVideo();
        Spy dialogs = new Spy(DialogService.class);

        phone.tap(225, 608); // CreditMeter
        assertEquals(Screen.Bank, buttons.getState());
        phone.tap(715, 131); // Upgrade, online: the purchase flow runs and the store answers unpaid
        assertTrue(ShadowLog.getLogsForTag("IAB").stream().anyMatch(log -> log.msg.startsWith("Unsuccessful purchase attempt for SKU blackjack_21_upgrade")));
        assertEquals(10000, GameState.getInstance().getCredits());
        phone.tap(405, 131); // Free points with no video ready
        assertEquals(List.of("No Video", "No video is ready. Try again later.", "Close"), phone.dialogTexts());
        phone.tap("Close");
        video.setReady(true);
        phone.tap(250, 131); // Offers shows the video
        assertFalse(video.isReady());
        phone.tap(771, 485); // Close
        assertEquals(Screen.BaseGame, buttons.getState());

        phone.tap(390, 608); // BuyPoints
        assertEquals(Screen.Bank, buttons.getState());
        phone.tap(560, 131); // Gifts: the gifts popup (or, not connected, Facebook's prompt)
        assertTrue(dialogs.calls.toString(), dialogs.calls.contains("showGiftsPopup"));
    }
}
