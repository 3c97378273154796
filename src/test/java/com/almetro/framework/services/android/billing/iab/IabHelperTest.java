package com.almetro.framework.services.android.billing.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchase flow's end: an unpaid flow ends as a failure without a purchase and leaves the helper free,
 * and afterwards the helper claims no activity result, so MainActivity hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    @Test
    public void anUnpaidFlowEndsFreeAndLaterActivityResultsAreNotTheHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = new IabHelper(activity, "key");
        helper.startSetup(result -> { });
        List<String> ends = new ArrayList<>();
        helper.launchPurchaseFlow(activity, "blackjack_21_20000", 10001, (result, info) -> ends.add(result.isSuccess() + " " + info), "payload");
        assertEquals(List.of("false null"), ends);
        assertFalse(helper.isBusy());
        assertFalse(helper.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
        assertFalse(helper.handleActivityResult(64206, Activity.RESULT_OK, new Intent()));
        assertEquals(1, ends.size());
    }
}
