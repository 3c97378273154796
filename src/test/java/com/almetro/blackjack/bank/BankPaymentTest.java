package com.almetro.blackjack.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.R;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: a payment the store reports adds the pack's credits and consumes the purchase; the paid upgrade
 * unlocks every table colour of the tiers reached and stays owned.
 */
public class BankPaymentTest extends GameTest {

    @Test
    public void paidPacksAreCreditedAndConsumedAndThePaidUpgradeUnlocks() {
        InAppBillingService playStore = InAppBillingService.getInstance();
        phone.tap(390, 608); // BuyPoints
        phone.frames(30);
        // Called before each tap so the purchase that tap starts is reported paid; without it the
        // store answers unpaid and nothing is credited.
        playStore.payForNextPurchase();
        phone.tap(405, 390); // BankBuy2: 50K Points
        assertEquals(60000, GameState.getInstance().getCredits());
        // Checked with no frames run after the tap, so the balance meter must already show the new
        // balance.
        assertEquals(60000, ServiceLocator.getInstance().getHud().getElement("BalanceMeter").getTime());
        List<String> popups = new ArrayList<>();
        // Every toast shown so far is read, so the check holds even if other toasts came before
        // this one.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            popups.add(((TextView) toast.getView().findViewById(R.id.title_toast)).getText().toString());
        }
        assertTrue(popups.toString(), popups.contains("50,000 Points"));
        // An empty list means the pack was consumed and can be bought again.
        assertTrue("consumed", playStore.getPurchases().isEmpty());

        playStore.payForNextPurchase();
        phone.tap(715, 131); // BankUpgrade
        assertTrue(GameSettings.getInstance().getPurchased());
        // 60,000 plus the upgrade's 20,000 bonus gives 80,000.
        assertEquals(80000, GameState.getInstance().getCredits());
        // A colour is expected unlocked only when its tier's index is at or below the unlock level
        // already reached.
        for (TableUnlock unlock : TableUnlock.getAll()) {
            assertEquals(unlock.getTableType() + " " + unlock.getTier(),
                    unlock.getTier().getIndex() <= GameState.getInstance().getTableLimitUnlockLevel(), unlock.isUnlocked());
        }
        // Unlike the pack, the upgrade stays in the store's purchases.
        assertEquals(1, playStore.getPurchases().size());
        assertTrue(playStore.getPurchases().get(0).contains("blackjack_21_upgrade"));
    }
}
