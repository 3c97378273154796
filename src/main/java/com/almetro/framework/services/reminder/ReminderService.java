/*
 * Decides whether a reminder may appear and records each appearance in the shared GameState.
 * shouldShowReminder gates on purchase status, time since install, time since the last display and
 * a daily count. showIfDue and promptIfDue then use the pending flag in GameSettings to choose
 * between this subclass's own show or confirmWithUser and the locator's reminder. When the
 * locator's reminder is used, ReminderCallback ties its shown and hidden events to schedule and
 * unschedule, which toggle the banner and update the counters.
 */
package com.almetro.framework.services.reminder;

import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.Service;
import com.almetro.framework.services.ServiceLocator;

import java.util.Date;

/**
 * Base service that decides when a reminder may be shown and counts how often
 * it was shown.
 */
public abstract class ReminderService implements Service {

	/**
	 * While true, promptIfDue does nothing and returns false.
	 */
	protected boolean pending;
	/**
	 * True from schedule until unschedule.
	 */
	public boolean scheduled;

	public boolean getPending() {
		return pending;
	}

	public void setPending(boolean value) {
		pending = value;
	}

	public abstract boolean isAvailable();
	
	public abstract boolean isSuppressed();

	public boolean shouldShowReminder() {
		if (GameSettings.getInstance().getPurchased())
			return false;
		// 750000 ms is 12.5 minutes. Math.abs measures distance either way, so an install date 20
		// minutes in the future also counts as 20 minutes elapsed.
		if (Math.abs(System.currentTimeMillis()
				- GameSettings.getInstance().getInstallDate().getTime()) >= 750000L) {
			if (GameState.getInstance().getLastInterstitialShown() != null) {
				/**
				 * At least 12.5 minutes between two reminders; the daily
				 * count is reset once a day has passed since the last one
				 */
				if (Math.abs(System.currentTimeMillis()
						- GameState.getInstance().getLastInterstitialShown()
								.getTime()) < 750000L) {
					// For example, a display 600000 ms ago is below 750000, so the answer is
					// false. A display 25 hours ago passes this check, and the next branch zeroes
					// the count.
					return false;
				} else if (Math.abs(System.currentTimeMillis()
						- GameState.getInstance().getLastInterstitialShown()
								.getTime()) >= 24 * 3600 * 1000) {
					// The count is reset only as a side effect of this check, once 86400000 ms
					// have passed since the last display.
					GameState.getInstance().setInterstitialsShownToday(0);
				}
				/**
				 * Cap at 96 per day
				 */
				if (GameState.getInstance().getInterstitialsShownToday() < 96) {
					return true;
				}
			} else {
				// Nothing shown yet, so only the daily cap applies.
				if (GameState.getInstance().getInterstitialsShownToday() < 96) {
					return true;
				}
			}
		}
		return false;
	}

	public void showIfDue() {
		if (shouldShowReminder()) {
			if (!isSuppressed()) {
				if (GameSettings.getInstance().getPendingFlag()) {
					show();
				} else {
					ServiceLocator.getInstance().getReminder().show();
				}
			}
		}
	}
	
	public boolean promptIfDue() {
		boolean result = false;
		if (!getPending() && !GameSettings.getInstance().getPurchased() && shouldShowReminder()) {
			if (GameSettings.getInstance().getPendingFlag()) {
				result = confirmWithUser();
			} else {
				ServiceLocator.getInstance().getReminder().showWithCallback(new ReminderCallback(this));
				// Reports whether the locator's reminder is showing right after the request, not
				// whether the user accepted it.
				result = ServiceLocator.getInstance().getReminder().isShowing();
			}
		}
		return result;
	}

	public abstract void show();
	
	public abstract boolean confirmWithUser();

	public boolean getScheduled() {
		return scheduled;
	}

	public void schedule() {
		if (ServiceLocator.getInstance().getBannerService() != null
				&& ServiceLocator.getInstance().getBannerService().isEnabled()) {
			ServiceLocator.getInstance().getBannerService().hide();
		}

		if (ServiceLocator.getInstance().getReminderService() != null) {
			// Runs before the count and timestamp below are updated, so shouldShowReminder there
			// still sees the previous display time.
			ServiceLocator.getInstance().getReminderService().showIfDue();
		}

		// Counted on every call, whether or not showIfDue displayed anything.
		GameState.getInstance().setInterstitialsShownToday(
				GameState.getInstance().getInterstitialsShownToday() + 1);
		GameState.getInstance().setLastInterstitialShown(new Date());
		GameSettings.getInstance().setRewardFlag(false);

		scheduled = true;
	}

	public void unschedule() {
		if (ServiceLocator.getInstance().getBannerService() != null
				&& ServiceLocator.getInstance().getBannerService().isEnabled()) {
			ServiceLocator.getInstance().getBannerService().show();
		}
		if (ServiceLocator.getInstance().getReminderService() != null) {
			// GameState is a singleton, so if schedule stamped the time less than 750000 ms
			// earlier, the gap check makes this prompt return false.
			ServiceLocator.getInstance().getReminderService().promptIfDue();
		}
		scheduled = false;
		// Called last, after the scheduled flag is cleared, on every unschedule.
		show();
	}

	public abstract void reset();
	
	public abstract void dismiss();

}
