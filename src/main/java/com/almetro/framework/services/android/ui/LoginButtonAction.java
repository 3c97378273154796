package com.almetro.framework.services.android.ui;

import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.ButtonListener;

/**
 * Positive button of the login-required prompt; a click starts the Play Games sign-in.
 */
class LoginButtonAction implements ButtonListener {
	
	final AndroidPopupService owner;
	LoginButtonAction(AndroidPopupService owner) {
		this.owner = owner;
	}

	@Override
	public String getLabel() {
		return Localizer.getString("gpgs.login.button");
	}

	@Override
	public void onClick() {
		ServiceLocator.getInstance().getGooglePlay().signIn();
	}
}
