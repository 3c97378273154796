package com.almetro.framework.services.android.billing.iab;

/**
 * Called with the products and owned purchases once an inventory query has finished.
 */
public interface InventoryQueryListener {

	void onInventoryQueried(IabResult result, Inventory inventory);

}
