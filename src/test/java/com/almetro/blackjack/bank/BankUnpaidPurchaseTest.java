package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.store.StoreService;
import com.android.vending.billing.InAppBillingService;

import org.junit.Test;

/**
 * Job: tapping a pack starts a purchase; the store stand-in reports no payment, so no credits are added and
 * the bank is ready for the next purchase.
 */
public class BankUnpaidPurchaseTest extends GameTest {

    @Test
    public void anUnpaidPurchaseAddsNothingAndTheBankIsReadyAgain() throws InterruptedException {
        StoreService store = ServiceLocator.getInstance().getStore();
        phone.tap(390, 608); // BuyPoints
        phone.frames(30);
        phone.tap(250, 390); // BankBuy1: 20K Points
        assertTrue("a purchase has started", store.isStoreReady());
        Thread.sleep(1000); // the store counts a purchase as starting for one second of the phone's clock
        phone.frames(1);
        assertFalse("the store is no longer busy", store.isStoreReady());
        assertEquals(10000, GameState.getInstance().getCredits());
        assertTrue(InAppBillingService.getInstance().getPurchases().isEmpty());
        assertEquals(Screen.Bank, ServiceLocator.getInstance().getButtonController().getState());
        assertTrue(ServiceLocator.getInstance().getButtonController().getButton(ButtonType.BankBuy1).isEnabled());
        GameSettings.getInstance().setRewardFlag(false);
        phone.back(); // closing the bank after a purchase sets the reward flag
        assertTrue(GameSettings.getInstance().getRewardFlag());
    }
}
