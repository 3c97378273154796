package com.almetro.framework.services.android.ads.interstitial;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tapjoy.TapjoyConnect;

/**
 * Tapjoy's full-screen ad as an AdMob mediation interstitial. AdMob creates it from its mediation settings;
 * Tapjoy's answer reaches AdMob through a TapjoyAdNotifierAdapter.
 */
public class TapjoyInterstitialCustomEvent implements CustomEventInterstitial {

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
            String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new TapjoyAdNotifierAdapter(this, listener));
    }

    @Override
    public void showInterstitial() {
        TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
    }

    /**
     * Holds nothing between calls: the notifier that Tapjoy answers belongs to the request.
     */
    @Override
    public void destroy() {
    }

}
