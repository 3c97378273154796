/*
 * Any state change makes the screen show its insurance offer.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.framework.widgets.StateListener;

class InsuranceOfferListener implements StateListener {

    final BlackjackScreen screen;

    InsuranceOfferListener(BlackjackScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onStateChanged(boolean hidden) {
        // The hidden flag is ignored, so this runs both on hide and on show.
        screen.showInsuranceOffer();

    }
}
