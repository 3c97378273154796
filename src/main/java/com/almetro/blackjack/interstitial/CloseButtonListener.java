/*
 * Button listener whose click hides the owning InterstitialAd; InterstitialAd.create attaches it
 * to the close button.
 */
package com.almetro.blackjack.interstitial;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CloseButtonListener implements ButtonListener {

	// Surrounding instance
	final InterstitialAd owner;

	CloseButtonListener(InterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(Button button) {
		owner.hide();
	}
}
