/*
 * Starts the store purchase flow for one product with request code 10001 and the payload the
 * manager generated, which the result listener checks later.
 */
package com.almetro.framework.services.android.billing;

class PurchaseLaunchRunnable implements Runnable {

    final InAppBillingManager billing;

    final String sku;

    final String payload;

    PurchaseLaunchRunnable(InAppBillingManager billing, String sku, String payload) {
        this.billing = billing;
        this.sku = sku;
        this.payload = payload;
    }

    @Override
    public void run() {
        // If the helper is busy the launch is dropped without notice.
        if (!billing.helper.isBusy()) {
            billing.helper.launchPurchaseFlow(billing.activity, sku, 10001, new PurchaseResultListener(this), payload);
        }
    }

}
