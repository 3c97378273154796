package com.almetro.blackjack.interstitial;

import com.almetro.blackjack.notification.NotificationListener;

/**
 * Hides the owning ad when its notification fires. create() registers it for
 * NOTIFICATION_UPGRADE_PURCHASED.
 */
class HideListenerAdapter implements NotificationListener {

	// Surrounding instance
	final InterstitialAd owner;

	HideListenerAdapter(InterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onNotified() {
		owner.hide();
	}
}
