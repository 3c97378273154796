package com.almetro.framework.services.android.billing.iab;

/**
 * Called when a purchase flow has ended; info is null unless it was paid.
 */
public interface PurchaseFinishedListener {

	void onPurchaseFinished(IabResult result, Purchase info);

}
