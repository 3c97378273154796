package com.almetro.framework.services.android.billing.iab;

/**
 * Called once the billing setup has finished.
 */
public interface SetupFinishedListener {

	void onSetupFinished(IabResult result);

}
