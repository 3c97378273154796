/*
 * Builds Play Store web URLs and hands each one to an ACTION_VIEW intent started from the held
 * activity, so Android chooses the app that opens it.
 */
package com.almetro.framework.services.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.almetro.framework.services.products.ProductStore;

/**
 * Opens Google Play's pages in the store app, or in the browser where there is none.
 */
public class AndroidProductStore implements ProductStore {

	private static final String STORE_URL = "http://play.google.com/store/";

	private static final String PUBLISHER = "Almetro";

	private final Activity activity;

	public AndroidProductStore(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void rateGame() {
		// The game's own listing is keyed by its package name, taken at call time from the
		// activity.
		open(STORE_URL + "apps/details?id=" + activity.getPackageName());
	}

	@Override
	public void showMoreGames() {
		// Searches the store for the publisher name through the pub: query prefix.
		open(STORE_URL + "search?q=pub:" + PUBLISHER);
	}

	private void open(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
