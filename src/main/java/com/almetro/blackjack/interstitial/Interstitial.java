package com.almetro.blackjack.interstitial;

import com.almetro.framework.services.Service;

/**
 * The in-house full-screen offer, the reminder that ReminderService shows. show() only arms it
 * (isLoading); showWithCallback() displays an armed offer (isShowing); hide() takes it down.
 */
public interface Interstitial extends Service {

    boolean isShowing();

    boolean isLoading();

    boolean isHiding();

    boolean isSliding();

    void show();

    void hide();

    void showWithCallback(InterstitialCallback callback);

    void handleAdTap();
}
