/*
 * Runs after a coin product has been consumed. Only on success does it look up the product's
 * details by id and credit its coin count as purchased credits; a failed consume grants nothing.
 */
package com.almetro.framework.services.android.billing;

import com.almetro.framework.services.android.billing.iab.ConsumeFinishedListener;
import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.Purchase;
import com.almetro.framework.services.store.ProductDetails;

class ConsumeAndGrantListener implements ConsumeFinishedListener {

    final ConsumeAndGrantRunnable parent;

    ConsumeAndGrantListener(ConsumeAndGrantRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            // The details map is filled by the inventory query and keyed by product id.
            ProductDetails details = parent.manager.getProductDetails().get(purchase.getProductId());
            parent.manager.addCoins(details.getCoins());
        }
    }

}
