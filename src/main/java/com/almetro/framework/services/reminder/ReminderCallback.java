/*
 * Passes an interstitial's show and hide events to its ReminderService: shown calls schedule,
 * which records the display, and hidden calls unschedule. promptIfDue creates one for each request
 * it makes to the locator's reminder.
 */
package com.almetro.framework.services.reminder;

import com.almetro.blackjack.interstitial.InterstitialCallback;

class ReminderCallback implements InterstitialCallback {
    
    final ReminderService owner;

    ReminderCallback(ReminderService owner) { this.owner = owner; }

    @Override
    public void onShown() { owner.schedule(); }

    @Override
    public void onHidden() { owner.unschedule(); }
}
