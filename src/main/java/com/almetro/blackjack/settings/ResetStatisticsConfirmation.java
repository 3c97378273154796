/*
 * Confirm button for the dialog that StatisticsScreen.confirmReset() opens. It supplies the
 * localized confirm label and, when pressed, plays a sound effect and then resets the
 * StatisticsState singleton.
 */
package com.almetro.blackjack.settings;

import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.ButtonListener;

class ResetStatisticsConfirmation implements ButtonListener {
	final StatisticsScreen owner;

	ResetStatisticsConfirmation(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public String getLabel() {
		return Localizer.getString("pop.up.confirm");
	}

	@Override
	public void onClick() {
		ServiceLocator.getInstance().getAudioService().playSound("data/sfx/cashin.mp3");
		StatisticsState.getInstance().reset();
	}
}
