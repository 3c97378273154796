/*
 * Exercises InAppBillingManager against the InAppBillingService singleton, which accepts the next
 * purchase only after payForNextPurchase. Setup spies on CreditAwardListener, builds an activity
 * and a manager. Because the store is a singleton, teardown consumes every purchase it still owns,
 * so no test inherits another's purchases. pay launches the helper's purchase flow for the 20000
 * pack and returns what the flow's listener received.
 */
package com.almetro.framework.services.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almetro.blackjack.CreditAwardListener;
import com.almetro.blackjack.Spy;
import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.Purchase;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The store's rules without the game: which paid purchases are fulfilled, when owned ones are, and a failed
 * setup. Credits go to a spied CreditAwardListener.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingManagerTest {

    private final InAppBillingService playStore = InAppBillingService.getInstance();

    private List<String> credited;

    private Activity activity;

    private InAppBillingManager manager;

    @Before
    public void setUp() {
        // The spy's calls list records each call as the method name with its arguments in
        // brackets, as the assertions show.
        credited = new Spy(CreditAwardListener.class).calls;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new InAppBillingManager(activity);
    }

    @After
    public void consumeWhatIsOwned() throws JSONException {
        for (String data : playStore.getPurchases()) {
            playStore.consumePurchase(new JSONObject(data).getString("purchaseToken"));
        }
    }

    private Purchase pay(String payload) {
        // A one-element array lets the lambda hand out the purchase; it is read right after
        // launchPurchaseFlow, so the flow must finish within the call, otherwise it stays null.
        Purchase[] paid = new Purchase[1];
        playStore.payForNextPurchase();
        manager.helper.launchPurchaseFlow(activity, "blackjack_21_20000", 10001, (result, info) -> paid[0] = info, payload);
        return paid[0];
    }

    @Test
    public void onlyAPurchasedStateWithThePayloadSentIsFulfilled() throws ReflectiveOperationException {
        manager.queryInventory();
        // The listener wraps the launch for this SKU with payload "sent", which each finished
        // purchase's payload is compared against.
        PurchaseResultListener flowEnd = new PurchaseResultListener(new PurchaseLaunchRunnable(manager, "blackjack_21_20000", "sent"));
        flowEnd.onPurchaseFinished(new IabResult(0, "Success"), pay("forged"));
        Purchase cancelled = pay("sent");
        Field state = Purchase.class.getDeclaredField("purchaseState");
        state.setAccessible(true);
        // State 1 is set through reflection, so this purchase carries the payload sent but not the
        // purchased state.
        state.setInt(cancelled, 1);
        flowEnd.onPurchaseFinished(new IabResult(0, "Success"), cancelled);
        assertEquals(List.of(), credited);
        flowEnd.onPurchaseFinished(new IabResult(0, "Success"), pay("sent"));
        // Only the third purchase, paid with the payload sent and in purchased state, credits
        // 20000; the forged and cancelled ones stay owned and unconsumed.
        assertEquals(List.of("addPurchasedCredits[20000]"), credited);
        assertEquals("the two refused stay unconsumed", 2, playStore.getPurchases().size());
    }

    @Test
    public void ownedPacksWaitForTheGameAndAConsumeTheStoreRefusesGrantsNothing() throws JSONException {
        playStore.payForNextPurchase();
        // Two packs are bought directly at the store, outside the manager, with empty payloads.
        playStore.buy("blackjack_21_200000", "");
        playStore.payForNextPurchase();
        String consumedElsewhere = playStore.buy("blackjack_21_50000", "").getStringExtra("INAPP_PURCHASE_DATA");
        // Querying the inventory finds the owned packs but credits nothing until the game signals
        // it has loaded.
        manager.queryInventory();
        assertEquals(List.of(), credited);
        // The 50000 pack is consumed outside the manager, so the store refuses the manager's
        // consume of it and it grants nothing.
        playStore.consumePurchase(new JSONObject(consumedElsewhere).getString("purchaseToken"));
        // Only the 200000 pack is consumed and credited, leaving the store with no purchases.
        manager.onLoaded();
        assertEquals(List.of("addPurchasedCredits[200000]"), credited);
        assertTrue(playStore.getPurchases().isEmpty());
    }

    @Test
    public void aFailedSetupLeavesTheStoreClosed() {
        // Result code 3 is Play Billing's billing-unavailable code; after it, purchase must not
        // start a flow, which isStoreReady staying false confirms.
        new BillingSetupListener(manager).onSetupFinished(new IabResult(3, "Billing unavailable"));
        manager.purchase("blackjack_21_20000");
        assertFalse(manager.isBillingAvailable());
        assertTrue(manager.getProductDetails().isEmpty());
        assertFalse("no purchase started", manager.isStoreReady());
    }
}
