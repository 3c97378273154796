/*
 * Parses one item's details from a JSON string into plain fields, keeps the raw JSON, and can pass
 * everything on as a ProductDetails.
 */
package com.almetro.framework.services.android.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

import com.almetro.framework.services.store.ProductDetails;

public class SkuDetails {

	String purchaseType;

	String productId;

	String type;

	String price;

	String title;

	String description;

	String json;

	public SkuDetails(String json) throws JSONException {
		// The one-argument form sets the purchase type to "inapp".
		this("inapp", json);
	}

	public SkuDetails(String purchaseType, String json) throws JSONException {
		this.purchaseType = purchaseType;
		this.json = json;
		JSONObject o = new JSONObject(this.json);
		// optString gives an empty string instead of failing when a key is absent, so only
		// malformed JSON makes the constructor throw.
		this.productId = o.optString("productId");
		this.type = o.optString("type");
		this.price = o.optString("price");
		this.title = o.optString("title");
		this.description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// Prints the raw JSON kept at construction, not the parsed fields.
		return "SkuDetails:" + json;
	}

	public ProductDetails toProductDetails() {
		return new ProductDetails(purchaseType, productId, type, price, title, description, json);
	}

}
