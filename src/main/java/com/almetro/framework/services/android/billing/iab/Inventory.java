/*
 * Keeps the billing items known to the app in two maps keyed by product id, one of item details
 * and one of purchases. Code in this package fills the maps through putSkuDetails and putPurchase,
 * and callers then query them by id. A later put with the same product id replaces the earlier
 * entry.
 */
package com.almetro.framework.services.android.billing.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> skuDetailsById;
	Map<String, Purchase> purchasesById;

	Inventory() {
		skuDetailsById = new HashMap<String, SkuDetails>();
		purchasesById = new HashMap<String, Purchase>();
	}

	public SkuDetails getSkuDetails(String productId) {
		return skuDetailsById.get(productId);
	}

	public Purchase getPurchase(String productId) {
		return purchasesById.get(productId);
	}

	public boolean hasPurchase(String productId) {
		return purchasesById.containsKey(productId);
	}

	public boolean hasSkuDetails(String productId) {
		return skuDetailsById.containsKey(productId);
	}
	
	public void removePurchase(String productId) {
		if (purchasesById.containsKey(productId)) {
			purchasesById.remove(productId);
		}
	}

	/**
	 * Returns a new list, so changing the list leaves the map as it was.
	 */
	List<String> getPurchaseKeys() {
		return new ArrayList<String>(purchasesById.keySet());
	}

	/**
	 * Purchases are matched by item type, but the list holds their product ids. The list is empty
	 * when nothing matches.
	 */
	List<String> getPurchaseIdsByType(String type) {
		List<String> purchaseIds = new ArrayList<String>();
		for (Purchase p : purchasesById.values()) {
			if (p.getItemType().equals(type)) {
				purchaseIds.add(p.getProductId());
			}
		}
		return purchaseIds;
	}

	List<Purchase> getPurchases() {
		return new ArrayList<Purchase>(purchasesById.values());
	}

	void putSkuDetails(SkuDetails skuDetails) {
		skuDetailsById.put(skuDetails.getProductId(), skuDetails);
	}

	void putPurchase(Purchase purchase) {
		purchasesById.put(purchase.getProductId(), purchase);
	}

}
