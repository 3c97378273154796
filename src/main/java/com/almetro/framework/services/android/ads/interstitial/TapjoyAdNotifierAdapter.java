/*
 * Bridges full-screen ad callbacks from the Tapjoy SDK to a Google ads mediation interstitial
 * listener. A failed response becomes onFailedToReceiveAd and a successful one becomes
 * onReceivedAd; the error code is only logged, and the custom event reference is stored but not
 * read here.
 */
package com.almetro.framework.services.android.ads.interstitial;

import android.util.Log;

import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tapjoy.TapjoyFullScreenAdNotifier;

class TapjoyAdNotifierAdapter implements TapjoyFullScreenAdNotifier {

    final CustomEventInterstitialListener listener;

    final TapjoyInterstitialCustomEvent customEvent;

    TapjoyAdNotifierAdapter(TapjoyInterstitialCustomEvent customEvent, CustomEventInterstitialListener listener) {
        this.customEvent = customEvent;
        this.listener = listener;
    }

    @Override
    public void getFullScreenAdResponseFailed(int error) {
        Log.i("TJInterstitial", "FullScreenAd Response Failed" + error);
        listener.onFailedToReceiveAd();
    }

    @Override
    public void getFullScreenAdResponse() {
        Log.i("TJInterstitial", "FullScreenAd Response succeeded");
        listener.onReceivedAd();
    }
}
