/*
 * Calls TapjoyInterstitialCustomEvent the way AdMob mediation does, with a listener that records
 * which callback arrived, and checks that Tapjoy's full-screen ad availability maps to received or
 * failed. The test expecting an ad calls holdFullScreenAd on the TapjoyConnect instance first; the
 * other does not.
 */
package com.almetro.framework.services.android.ads.interstitial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tapjoy.TapjoyConnect;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class TapjoyInterstitialCustomEventTest {

    /**
     * AdMob's side of the custom event: keeps what it was told.
     */
    private static class MediationListener implements CustomEventInterstitialListener {

        /**
         * Null until a callback fires; a later callback overwrites an earlier one, and a request
         * that calls neither returns null.
         */
        String answer;

        @Override
        public void onReceivedAd() {
            answer = "received";
        }

        @Override
        public void onFailedToReceiveAd() {
            answer = "failed";
        }
    }

    /**
     * Asks for an interstitial as AdMob's mediation does and returns what reached AdMob.
     */
    private String requestInterstitial() {
        MediationListener listener = new MediationListener();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The answer is read straight after this call with no waiting, so both tests expect the
        // custom event to report before requestInterstitialAd returns.
        new TapjoyInterstitialCustomEvent().requestInterstitialAd(listener, activity, "Tapjoy", null,
                new MediationAdRequest(), null);
        return listener.answer;
    }

    @Test
    public void tapjoyAdReachesAdMobAsReceived() {
        TapjoyConnect.getTapjoyConnectInstance().holdFullScreenAd();
        assertEquals("received", requestInterstitial());
    }

    @Test
    public void noTapjoyAdReachesAdMobAsFailedToReceive() {
        assertEquals("failed", requestInterstitial());
    }
}
