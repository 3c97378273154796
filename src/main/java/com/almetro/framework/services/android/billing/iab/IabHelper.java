package com.almetro.framework.services.android.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store's billing service about in-app products: setup, the inventory of product
 * details and owned purchases, purchase flows and consumes. The store answers at once, so every
 * operation has called its listener when it returns, and the purchase flow's result goes through
 * handleActivityResult as the store's purchase screen would hand it back. The store signs no
 * purchase data, so the public key checks nothing.
 */
public class IabHelper {

	public static final int RESULT_OK = 0;

	static final int RESULT_BAD_RESPONSE = -1002;

	static final String ITEM_TYPE_INAPP = "inapp";

	private static final String TAG = "IabHelper";

	boolean debugLogging;

	boolean busy;

	InAppBillingService service;

	int requestCode;

	PurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(SetupFinishedListener listener) {
		service = InAppBillingService.getInstance();
		IabResult result = new IabResult(service.isBillingSupported(), "Billing setup finished.");
		logDebug(result.toString());
		listener.onSetupFinished(result);
	}

	public void dispose() {
		service = null;
		purchaseListener = null;
	}

	/**
	 * True while an operation runs.
	 */
	public boolean isBusy() {
		return busy;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
			InventoryQueryListener listener) {
		busy = true;
		Inventory inventory = new Inventory();
		IabResult result = new IabResult(RESULT_OK, "Inventory refresh successful.");
		try {
			for (String data : service.getPurchases()) {
				inventory.putPurchase(new Purchase(ITEM_TYPE_INAPP, data));
			}
			if (querySkuDetails) {
				for (String json : service.getSkuDetails(skus)) {
					inventory.putSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
				}
			}
		} catch (JSONException e) {
			result = new IabResult(RESULT_BAD_RESPONSE, "Error parsing JSON response: " + e);
		}
		logDebug(result.toString());
		busy = false;
		listener.onInventoryQueried(result, inventory);
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		busy = true;
		IabResult result = new IabResult(service.consumePurchase(purchase.token),
				"Consumed " + purchase.getProductId());
		logDebug(result.toString());
		busy = false;
		listener.onConsumeFinished(purchase, result);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			PurchaseFinishedListener listener, String developerPayload) {
		busy = true;
		this.requestCode = requestCode;
		purchaseListener = listener;
		handleActivityResult(requestCode, Activity.RESULT_OK, service.buy(sku, developerPayload));
	}

	/**
	 * Ends the purchase flow waiting for this request code.
	 *
	 * @return true if the result was that flow's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		busy = false;
		int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
		logDebug("Purchase flow ended with response " + response);
		if (response != RESULT_OK) {
			listener.onPurchaseFinished(new IabResult(response, "Purchase ended without payment."), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"));
		} catch (JSONException e) {
			listener.onPurchaseFinished(new IabResult(RESULT_BAD_RESPONSE, "Failed to parse purchase data."), null);
			return true;
		}
		listener.onPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase);
		return true;
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}

}
