/*
 * Handles the inventory query result. On success it walks the manager's product ids, and for each
 * id the store returned it records the product details and any owned purchase in the manager's
 * shared maps, then marks the inventory loaded. Owned purchases are fulfilled only once the game
 * has also loaded, so whichever comes second, this query or the load notification, triggers
 * refreshInventory. A failed query changes nothing and leaves the inventory not loaded.
 */
package com.almetro.framework.services.android.billing;

import android.util.Log;

import com.almetro.framework.services.android.billing.iab.Inventory;
import com.almetro.framework.services.android.billing.iab.IabResult;
import com.almetro.framework.services.android.billing.iab.InventoryQueryListener;
import com.almetro.framework.services.android.billing.iab.Purchase;
import com.almetro.framework.services.android.billing.iab.SkuDetails;

class InventoryLoadedListener implements InventoryQueryListener {

    final InAppBillingManager manager;

    InventoryLoadedListener(InAppBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInventoryQueried(IabResult result, Inventory inventory) {
        if (result.isSuccess()) {
            for (String productId : manager.getProductIds()) {
                SkuDetails skuDetails = inventory.getSkuDetails(productId);
                // Ids the store did not return are skipped and get no details entry.
                if (skuDetails != null) {
                    Log.d("IAB", "Found inventory SKU " + skuDetails.getProductId());
                    if (inventory.hasPurchase(skuDetails.getProductId())) {
                        Purchase purchase = inventory.getPurchase(skuDetails.getProductId());
                        Log.d("IAB", "Found Purchase for SKU "+ skuDetails.getProductId()+ " "+ purchase);
                        manager.purchases.put(skuDetails.getProductId(), purchase);
                    }
                    manager.productDetails.put(skuDetails.getProductId(), skuDetails.toProductDetails());
                }
            }
            manager.inventoryLoaded = true;
            if (manager.loaded) {
                manager.refreshInventory();
            }
        }
    }

}
