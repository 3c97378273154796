/*
 * Consumes a purchase without crediting anything, attaching a listener that ignores the result;
 * the manager posts it to the UI thread.
 */
package com.almetro.framework.services.android.billing;

import com.almetro.framework.services.android.billing.iab.Purchase;

class ConsumeRunnable implements Runnable {

    final InAppBillingManager manager;

    final Purchase purchase;

    ConsumeRunnable(InAppBillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        manager.helper.consumeAsync(purchase, new ConsumeNoOpListener(this));
    }

}
