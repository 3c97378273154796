/*
 * Widget state listener that re-enables the blackjack screen's player options on every state
 * change, whatever flag it receives.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.framework.widgets.StateListener;

class AfterHitListener implements StateListener {

    final BlackjackScreen screen;

    AfterHitListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStateChanged(boolean b) {
        screen.enablePlayerOptions();
    }

}
