/*
 * A callback registered by placeCard that ignores its flag and reruns startCardAnimation with the
 * last placed card, advancing the deal.
 */
package com.almetro.blackjack.screens.blackjack;

import com.almetro.framework.widgets.StateListener;

class NextCardListener implements StateListener {
    final BlackjackTableScreen table;
    
    NextCardListener(BlackjackTableScreen context) {
        this.table = context;
    }

    @Override
    public void onStateChanged(boolean done) {
    	table.startCardAnimation(table.cards.get(table.cards.size() - 1));
    }
}
