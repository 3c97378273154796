/*
 * Callback that receives a Screen value when a model changes.
 */
package com.almetro.blackjack.notification;

import com.almetro.blackjack.config.Screen;

public interface ModelListener {
	void onModelChanged(Screen modelType);
}
