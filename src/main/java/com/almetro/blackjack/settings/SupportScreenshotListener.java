package com.almetro.blackjack.settings;

import com.almetro.blackjack.config.Screen;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.ScreenshotListener;

class SupportScreenshotListener extends ScreenshotListener {
	final SettingsScreen owner;

	SupportScreenshotListener(SettingsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(Throwable throwable) {
		// Once the screenshot is written or has failed, both controllers return to the Settings
		// screen and it becomes visible again.
		ServiceLocator.getInstance().getButtonController().onModelChanged(Screen.Settings);
		ServiceLocator.getInstance().getHud().onModelChanged(Screen.Settings);
		this.owner.visible = true;
	}

	@Override
	public void onWritten(String fileName, String type, Throwable throwable) {
		// Keeps the path and deletes the file only when a throwable accompanies the error.
		this.owner.supportScreenshotPath = fileName;
		if (throwable != null) {
			this.owner.deleteSupportScreenshot();
		}
	}
}
