/*
 * Records the outcome of billing helper setup in the manager's setupComplete flag, which gates
 * restoring, fulfilling and launching purchases. Only a successful setup goes on to
 * restorePurchases.
 */
package com.almetro.framework.services.android.billing;

import android.util.Log;

import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.SetupFinishedListener;

class BillingSetupListener implements SetupFinishedListener {

    final InAppBillingManager manager;

    BillingSetupListener(InAppBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("IAB", "Problem setting up In-app Billing: " + result);
            manager.setupComplete = false;
        } else {
            Log.d("IAB", "IAB Helper setup complete " + result);
            // Hooray, IAB is fully set up!
            manager.setupComplete = true;
            // restorePurchases queries the inventory only while the helper exists, is not busy and
            // no purchase was launched in the last 1000 ms.
            manager.restorePurchases();
        }
    }

}
