package com.almetro.framework.services.reminder;

import com.almetro.framework.services.Service;

/**
 * Listener for the reminder dialog.
 * 
 */
public interface ReminderListener extends Service {

	/**
	 * Returns true if the reminder is relevant.
	 * 
	 * @return relevance
	 */
	boolean isEligible();

	/**
	 * Invoked when the user accepts a reminder.
	 * 
	 */
	void onAccept();

	/**
	 * Invoked when the user declines a reminder.
	 * 
	 */
	void onDecline();

}
