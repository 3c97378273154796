package com.almetro.framework.services.android.billing.iab;

/**
 * Called when a consume has finished.
 */
public interface ConsumeFinishedListener {

	void onConsumeFinished(Purchase purchase, IabResult result);

}
