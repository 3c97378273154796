/*
 * Widget state listener that re-enables the blackjack screen's player options on every state
 * change, whatever flag it receives.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.framework.widgets.StateListener;

class AfterDoubleListener implements StateListener {

    final BlackjackScreen screen;

    AfterDoubleListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStateChanged(boolean b) {
        screen.enablePlayerOptions();
    }
}
