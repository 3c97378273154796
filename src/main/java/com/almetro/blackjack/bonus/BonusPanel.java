/*
 * Service contract for showing, querying and closing the timed bonus panel.
 */
package com.almetro.blackjack.bonus;

import com.almetro.framework.services.Service;

public interface BonusPanel extends Service {

	void show();

	boolean isActive();

	void close();

	String getNextBonusText();
}
