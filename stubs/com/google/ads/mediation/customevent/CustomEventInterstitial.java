// Stand-in for the legacy AdMob SDK's CustomEventInterstitial: an interstitial from another ad network that
// AdMob's mediation asks for, shows and destroys.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

    void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
            String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra);

    void showInterstitial();

    void destroy();

}
