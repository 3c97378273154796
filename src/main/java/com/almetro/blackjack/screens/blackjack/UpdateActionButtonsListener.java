/*
 * On a state change, it asks the screen to refresh its action buttons, but only when built with
 * enabled set to true.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.framework.widgets.StateListener;

class UpdateActionButtonsListener implements StateListener {

    final BlackjackScreen screen;
    final boolean enabled;

    UpdateActionButtonsListener(BlackjackScreen screen, boolean enabled) {
        this.screen = screen;
        this.enabled = enabled;
    }

    @Override
    public void onStateChanged(boolean hidden) {
        // The hidden argument plays no part; only the fixed flag decides.
        if (enabled) {
            screen.updateActionButtons();
        }
    }

}
