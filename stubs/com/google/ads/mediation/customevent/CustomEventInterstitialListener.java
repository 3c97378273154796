// Stand-in for the legacy AdMob SDK's CustomEventInterstitialListener: how a mediation custom event tells
// AdMob whether it got an interstitial.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onReceivedAd();

    void onFailedToReceiveAd();

}
