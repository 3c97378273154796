package com.almetro.blackjack.interstitial;

import com.almetro.framework.services.Service;

/**
 * The in-house full-screen offer.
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
