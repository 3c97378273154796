package com.almetro.framework.services.store;

/**
 * A product as the store describes it. A coin pack's id ends in its coin count
 * (blackjack_21_20000 gives 20000 coins); the upgrade has no count and is not sold as a pack.
 */
public class ProductDetails
{
   private final String productId;
   private final String price;

   public ProductDetails(String purchaseType, String productId, String type, String price, String title, String description, String json)
   {
      this.productId = productId;
      this.price = price;
   }

   public String getProductId()
   {
      return productId;
   }

   public long getCoins()
   {
      return Long.parseLong(productId.substring(productId.lastIndexOf('_') + 1));
   }

   public boolean isAvailable()
   {
      return !StoreService.UPGRADE_PRODUCT.equals(productId);
   }

   public String getPriceString()
   {
      return price;
   }
}
