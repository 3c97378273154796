package com.almetro.framework.services.android.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.almetro.blackjack.state.GameSettings;
import com.almetro.framework.util.IdGenerator;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.android.billing.iab.IabHelper;
import com.almetro.framework.services.android.billing.iab.Purchase;
import com.almetro.framework.services.store.ProductDetails;
import com.almetro.framework.services.store.StoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store service backed by Google Play in-app billing.
 * <p/>
 * Sets up the billing helper, loads the product details and owned purchases,
 * launches purchases and fulfills them: the upgrade unlocks the game, every
 * other product is consumed and credited to the player.
 * Owned purchases found in the inventory are fulfilled once the game has loaded.
 */
public class InAppBillingManager implements StoreService {

    private static final String TAG = "IAB";

    private long lastLaunchTime;

    boolean setupComplete;

    boolean inventoryLoaded;

    boolean loaded;

    final Activity activity;

    IabHelper helper;

    final Map<String, ProductDetails> productDetails;

    final Map<String, Purchase> purchases;

    private final List<String> skus;

    /**
     * Returns the Base64-encoded public key handed to the billing helper.
     */
    public static String getPublicKey() {
        StringBuilder builder = new StringBuilder();
        builder.append("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxib1NTou6ejYrG1Egs7Q")
                .append("hPcj4kCbxONZ2xATh0HWxP9RmJ/XkuvK8rQTNz90LJSkhUH")
                .append("JcKz5NpUiw1CHngxCs1/wC5EXCHvWSokVizy0HtcDLQv+u9XLVk1ZZCETvOy")
                .append("IyAlojmkB6Fxd2GalOto/BHsAJC9xvAMojW6yTpYbhRA4bb64LG+105")
                .append("adi0WmuBx5S0MQOsGfV2qk2pmcFDvf1zAvVhYEK4kYu9TQk5ck1csS705MFJSXM")
                .append("sCUL8ASShBYkeAo2NZB0wQNZQQ03cgb4OqRwmtSTZvQevqrEihvlqc")
                .append("vPlfr+2big4bZ/t3Khg1AQeAsR/B9rc/797cLb5LOaQIDAQAB");
        return builder.toString();
    }

    public InAppBillingManager(Activity activity) {
        helper = new IabHelper(activity, getPublicKey());
        helper.enableDebugLogging(false);
        this.activity = activity;
        skus = new ArrayList<String>();
        skus.add("blackjack_21_upgrade");
        skus.add("blackjack_21_20000");
        skus.add("blackjack_21_50000");
        skus.add("blackjack_21_200000");
        skus.add("blackjack_21_500000");
        skus.add("blackjack_21_1000000");
        skus.add("blackjack_21_5000000");
        skus.add("blackjack_21_10000000");
        skus.add("blackjack_21_50000000");
        skus.add("blackjack_21_1000000000");
        productDetails = new HashMap<String, ProductDetails>(skus.size());
        purchases = new HashMap<String, Purchase>();
        ServiceLocator.getInstance().getNotificationCenter().register(new BillingLoadListener(this), "NOTIFICATION_DID_LOAD");
    }

    /**
     * Starts the billing setup; once it has finished, the inventory is queried.
     */
    public void queryInventory() {
        helper.startSetup(new BillingSetupListener(this));
    }

    /**
     * Call when the activity is destroyed to ensure there is no leaking
     */
    public void dispose() {
        if (helper != null) {
            helper.dispose();
        }
        helper = null;
        setupComplete = false;
    }

    /**
     * Passes an activity result on to the billing helper.
     *
     * @param requestCode The requestCode as you received it.
     * @param resultCode  The resultCode as you received it.
     * @param data        The data (Intent) as you received it.
     * @return true if the billing helper handled the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<String> getProductIds() {
        return skus;
    }

    @Override
    public void restorePurchases() {
        if (setupComplete && helper != null && !isStoreReady()) {
            helper.queryInventoryAsync(true, getProductIds(), new InventoryLoadedListener(this));
        }
    }

    @Override
    public Map<String, ProductDetails> getProductDetails() {
        return productDetails;
    }

    @Override
    public void refreshInventory() {
        if (setupComplete && inventoryLoaded && loaded) {
            for (Purchase purchase : purchases.values()) {
                fulfillPurchase(purchase);
            }
        }
    }

    @Override
    public void purchase(String sku) {
        if (setupComplete && helper != null) {
            lastLaunchTime = System.currentTimeMillis();
            String userData = Integer.toString(IdGenerator.getInstance().nextInt(Integer.MAX_VALUE));
            activity.runOnUiThread(new PurchaseLaunchRunnable(this, sku, userData));
        }
    }

    @Override
    public boolean isPurchasing() {
        return setupComplete;
    }

    @Override
    public boolean isBillingAvailable() {
        return inventoryLoaded;
    }

    @Override
    public boolean isStoreReady() {
        return helper.isBusy() || System.currentTimeMillis() - lastLaunchTime < 1000L;
    }

    final void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (isPurchasing() && isBillingAvailable()) {
                refreshInventory();
            }
        }
    }

    private void consumeAndGrant(Purchase purchase) {
        activity.runOnUiThread(new ConsumeAndGrantRunnable(this, purchase));
    }

    private void consumeQuietly(Purchase purchase) {
        activity.runOnUiThread(new ConsumeRunnable(this, purchase));
    }

    final void fulfillPurchase(Purchase purchase) {
        Log.d(TAG, "Trying to fulfill purchase " + purchase);
        if (purchase.getPurchaseState() == 0) {
            if (purchase.getProductId().equals("blackjack_21_upgrade")) {
                if (!GameSettings.getInstance().getPurchased()) {
                    if (purchase.getPurchaseState() == 0) {
                        applyUpgrade();
                    }
                } else if (purchase.getPurchaseState() != 0) {
                    GameSettings.getInstance().setPurchased(false);
                    consumeQuietly(purchase);
                }
            } else {
                consumeAndGrant(purchase);
            }
        }
    }

    private void applyUpgrade() {
        GameSettings.getInstance().setNumInvalidPurchaseAttempts(0);
        GameSettings.getInstance().setPurchased(true);
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_UPGRADE_PURCHASED");
        ServiceLocator.getInstance().getCreditsManager().addRewardCredits(20000L);
    }

    void addCoins(long amount) {
        ServiceLocator.getInstance().getCreditsManager().addPurchasedCredits(amount);
    }

}
