/*
 * Checks the purchase flow result. Only a successful result whose state is 0 and whose developer
 * payload equals the one sent at launch goes to the manager for fulfilment, which unlocks the
 * upgrade or consumes and credits coins. Any other outcome is logged and grants nothing.
 */
package com.almetro.framework.services.android.billing;

import android.util.Log;

import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.Purchase;
import com.almetro.framework.services.android.billing.iab.PurchaseFinishedListener;

class PurchaseResultListener implements PurchaseFinishedListener {

    final PurchaseLaunchRunnable parent;

    PurchaseResultListener(PurchaseLaunchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase info) {
        Log.i("IAB", "onIabPurchaseFinished for SKU " + parent.sku + " with result " + result + " and info " + info);
        if (result.isSuccess()) {
            // Matching the payload ties the returned purchase to this launch, since each purchase
            // call draws its own number from the id generator.
            if (info.getDeveloperPayload().equals(parent.payload) && info.getPurchaseState() == 0) {
                Log.i("IAB", "Successful purchase SKU " + info.getProductId());
                parent.billing.fulfillPurchase(info);
            } else {
                Log.w("IAB", "IAB payload doesn't match - possibly a fraudulent purchase");
            }
        } else {
            Log.i("IAB", "Unsuccessful purchase attempt for SKU " + parent.sku + " with result " + result + " and info " + info);
        }
    }

}
