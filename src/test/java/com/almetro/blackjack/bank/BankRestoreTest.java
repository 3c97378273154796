package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;

/**
 * Job: purchases the player owns when the game starts (paid elsewhere, not yet consumed) are granted once the
 * game has loaded, each once: the pack is credited and consumed, the upgrade restored with its bonus and kept.
 */
public class BankRestoreTest extends GameTest {

    @Before
    @Override
    public void startGame() {
        InAppBillingService playStore = InAppBillingService.getInstance();
        playStore.payForNextPurchase();
        playStore.buy("blackjack_21_200000", "");
        playStore.payForNextPurchase();
        playStore.buy("blackjack_21_upgrade", "");
        super.startGame();
    }

    @Test
    public void ownedPurchasesAreGrantedOnceAtStart() {
        assertEquals(10000 + 200000 + 20000, GameState.getInstance().getCredits());
        assertTrue(GameSettings.getInstance().getPurchased());
        assertEquals(1, InAppBillingService.getInstance().getPurchases().size());
        assertTrue(InAppBillingService.getInstance().getPurchases().get(0).contains("blackjack_21_upgrade"));
    }
}
