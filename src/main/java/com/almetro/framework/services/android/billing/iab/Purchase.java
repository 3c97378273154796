package com.almetro.framework.services.android.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, read from its JSON purchase data. The token is what a
 * consume hands back to the store.
 */
public class Purchase {

	String itemType;

	String productId;

	int purchaseState;

	String developerPayload;

	String token;

	String json;

	Purchase(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		JSONObject o = new JSONObject(this.json);
		this.productId = o.optString("productId");
		this.purchaseState = o.optInt("purchaseState");
		this.developerPayload = o.optString("developerPayload");
		this.token = o.optString("purchaseToken");
	}

	public String getItemType() {
		return itemType;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * 0 is purchased.
	 */
	public int getPurchaseState() {
		return purchaseState;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + itemType + "):" + json;
	}

}
