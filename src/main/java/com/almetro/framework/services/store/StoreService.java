/*
 * Contract for in-app purchases: product id constants, a purchase call, restore and inventory
 * refresh, and queries for billing, readiness and in-progress state. Product details are returned
 * as a map keyed by product id.
 */
package com.almetro.framework.services.store;

import com.almetro.framework.services.Service;

import java.util.List;
import java.util.Map;

public interface StoreService extends Service
{
   public static final String UPGRADE_PRODUCT = "blackjack_21_upgrade";
   /**
    * The %d takes a product amount, e.g. String.format with 20000 gives
    * "in.app.purchase.BLACKJACK_21_20000.button.label".
    */
   public static final String BUTTON_LABEL_FORMAT = "in.app.purchase.BLACKJACK_21_%d.button.label";

   /**
    * Each id is "blackjack_21_" followed by the same number as in its constant name, and this
    * matches the number used in the button label key.
    */
   public static final String PRODUCT_20000 = "blackjack_21_20000";
   public static final String PRODUCT_50000 = "blackjack_21_50000";
   public static final String PRODUCT_200000 = "blackjack_21_200000";
   public static final String PRODUCT_500000 = "blackjack_21_500000";
   public static final String PRODUCT_1000000 = "blackjack_21_1000000";
   public static final String PRODUCT_5000000 = "blackjack_21_5000000";
   public static final String PRODUCT_10000000 = "blackjack_21_10000000";
   public static final String PRODUCT_50000000 = "blackjack_21_50000000";
   public static final String PRODUCT_1000000000 = "blackjack_21_1000000000";

   public abstract void purchase(final String product);
   public abstract boolean isBillingAvailable();

   public abstract void restorePurchases();

   public abstract boolean isStoreReady();
   public abstract void refreshInventory();

   /**
    * Keyed by product id strings such as PRODUCT_20000.
    */
   public abstract Map<String, ProductDetails> getProductDetails();

   public abstract List<String> getProductIds();

   public abstract boolean isPurchasing();

}
