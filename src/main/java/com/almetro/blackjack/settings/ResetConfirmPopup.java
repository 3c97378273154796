package com.almetro.blackjack.settings;

import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.popup.PopupAction;

/**
 * Action behind the reset prompt. Statistics are cleared only in onConfirm, never when the prompt
 * is cancelled.
 */
class ResetConfirmPopup implements PopupAction {
	final StatisticsScreen owner;

	ResetConfirmPopup(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public String getConfirmLabel() {
		return Localizer.getString("pop.up.confirm");
	}

	@Override
	public void onConfirm() {
		ServiceLocator.getInstance().getSoundManager().playSound("data/sfx/cashin.mp3");
		StatisticsState.getInstance().reset();
	}
}
