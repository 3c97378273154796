package com.almetro.framework.services.reminder;

import com.almetro.framework.services.ServiceLocator;

/**
 * The reminder service the game registers. Its reminder is the in-house offer, the Interstitial
 * service: show() arms it and confirmWithUser() displays it once armed. It is also the listener of
 * that reminder: the player accepts it by tapping the offer and declines it by closing it.
 */
public class InterstitialReminderService extends ReminderService implements ReminderListener {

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

	@Override
	public boolean isEligible() {
		return shouldShowReminder();
	}

	@Override
	public void onAccept() {
		ServiceLocator.getInstance().getReminder().handleAdTap();
	}

	@Override
	public void onDecline() {
		dismiss();
	}
}
