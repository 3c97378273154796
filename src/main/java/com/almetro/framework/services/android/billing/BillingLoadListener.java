/*
 * Forwards the game's "did load" notification to the billing manager, whose constructor registers
 * this listener.
 */
package com.almetro.framework.services.android.billing;

import com.almetro.blackjack.notification.NotificationListener;

class BillingLoadListener implements NotificationListener {

    final InAppBillingManager manager;

    BillingLoadListener(InAppBillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotified() {
        manager.onLoaded();
    }

}
