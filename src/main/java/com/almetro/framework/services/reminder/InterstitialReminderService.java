package com.almetro.framework.services.reminder;

import com.almetro.framework.services.ServiceLocator;

/**
 * The reminder service the game registers. Its reminder is the in-house offer, the Interstitial
 * service: show() arms it and confirmWithUser() displays it once armed.
 */
public class InterstitialReminderService extends ReminderService {

	@Override
	public boolean isAvailable() {
		return ServiceLocator.getInstance().getReminder() != null;
	}

	/**
	 * No second reminder while one is on screen.
	 */
	@Override
	public boolean isSuppressed() {
		return ServiceLocator.getInstance().getReminder().isShowing();
	}

	@Override
	public void show() {
		ServiceLocator.getInstance().getReminder().show();
	}

	@Override
	public boolean confirmWithUser() {
		ServiceLocator.getInstance().getReminder().showWithCallback(new ReminderCallback(this));
		return ServiceLocator.getInstance().getReminder().isShowing();
	}

	@Override
	public void reset() {
		pending = false;
	}

	@Override
	public void dismiss() {
		ServiceLocator.getInstance().getReminder().hide();
	}
}
