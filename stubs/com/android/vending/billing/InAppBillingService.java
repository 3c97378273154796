// Stands in for Google Play's in-app billing service on the phone (the store app that the billing
// helper talks to). It answers as a store where nothing has been paid: it lists the products asked
// about that are in its catalogue, with their prices; no purchase is owned; and every purchase flow
// ends without payment, as if the player had backed out. Only a test's own call to
// payForNextPurchase() makes the next purchase flow report a payment; a paid purchase stays owned
// until it is consumed.
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final InAppBillingService INSTANCE = new InAppBillingService();

    // product id -> price, as the store shows it
    private static final Map<String, String> CATALOGUE = new HashMap<String, String>();

    static {
        CATALOGUE.put("blackjack_21_upgrade", "$2.99");
        CATALOGUE.put("blackjack_21_20000", "$0.99");
        CATALOGUE.put("blackjack_21_50000", "$1.99");
        CATALOGUE.put("blackjack_21_200000", "$4.99");
        CATALOGUE.put("blackjack_21_500000", "$9.99");
        CATALOGUE.put("blackjack_21_1000000", "$19.99");
        CATALOGUE.put("blackjack_21_5000000", "$49.99");
        CATALOGUE.put("blackjack_21_10000000", "$99.99");
        CATALOGUE.put("blackjack_21_50000000", "$149.99");
        CATALOGUE.put("blackjack_21_1000000000", "$199.99");
    }

    // purchase token -> purchase data
    private final Map<String, String> owned = new LinkedHashMap<String, String>();

    private boolean payNext;

    private int orders;

    public static InAppBillingService getInstance() {
        return INSTANCE;
    }

    public int isBillingSupported() {
        return RESULT_OK;
    }

    /**
     * The JSON details of each product asked about that the catalogue holds.
     */
    public List<String> getSkuDetails(List<String> productIds) {
        List<String> details = new ArrayList<String>();
        for (String productId : productIds) {
            if (!CATALOGUE.containsKey(productId)) {
                continue;
            }
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("productId", productId);
            fields.put("type", "inapp");
            fields.put("price", CATALOGUE.get(productId));
            fields.put("title", productId);
            fields.put("description", "");
            details.add(new JSONObject(fields).toString());
        }
        return details;
    }

    /**
     * The JSON purchase data of every purchase owned and not consumed.
     */
    public synchronized List<String> getPurchases() {
        return new ArrayList<String>(owned.values());
    }

    /**
     * Runs a purchase flow and gives back what the purchase screen hands the activity: the
     * response code and, when paid, the purchase data.
     */
    public synchronized Intent buy(String productId, String developerPayload) {
        Intent result = new Intent();
        if (!payNext) {
            return result.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        payNext = false;
        String token = "token." + (++orders);
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("orderId", "order." + orders);
        fields.put("productId", productId);
        fields.put("purchaseTime", System.currentTimeMillis());
        fields.put("purchaseState", 0);
        fields.put("developerPayload", developerPayload);
        fields.put("purchaseToken", token);
        String data = new JSONObject(fields).toString();
        owned.put(token, data);
        return result.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data);
    }

    public synchronized int consumePurchase(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    /**
     * For tests only: the next purchase flow ends with payment.
     */
    public synchronized void payForNextPurchase() {
        payNext = true;
    }
}
