/*
 * Positive button for the rate-the-game prompt. Its label is the localized confirm string, and a
 * click calls rateGame on the rate service taken from the service locator.
 */
package com.almetro.framework.services.android.ui;

import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.ButtonListener;

class RateGameButtonAction implements ButtonListener {
	
	final AndroidPopupService owner;
	RateGameButtonAction(AndroidPopupService owner) {
		this.owner = owner;
	}

	@Override
	public String getLabel() {
		return Localizer.getString("game.settings.rate.game.confirm");
	}

	@Override
	public void onClick() {
		ServiceLocator.getInstance().getRateService().rateGame();
	}
}
