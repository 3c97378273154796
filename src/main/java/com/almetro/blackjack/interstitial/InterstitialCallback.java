/*
 * InterstitialAd calls onShown in showWithCallback and onHidden in hide.
 */
package com.almetro.blackjack.interstitial;

public interface InterstitialCallback {
	void onShown();

	void onHidden();
}
