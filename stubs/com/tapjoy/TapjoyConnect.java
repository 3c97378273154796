// Stand-in for the Tapjoy SDK's entry point, TapjoyConnect. There is no ad network and no real ad here: asked
// for a full-screen ad it answers failed, unless a test's own call to holdFullScreenAd() has made it hold
// one, which the next request receives. Showing draws nothing.
package com.tapjoy;

public class TapjoyConnect {

    /**
     * The error a request is answered with when no ad is held.
     */
    private static final int NO_AD = 1;

    private static final TapjoyConnect instance = new TapjoyConnect();

    private boolean adHeld;

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    /**
     * For tests: the next request is answered with an ad.
     */
    public void holdFullScreenAd() {
        adHeld = true;
    }

    public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
        if (adHeld) {
            adHeld = false;
            notifier.getFullScreenAdResponse();
        } else {
            notifier.getFullScreenAdResponseFailed(NO_AD);
        }
    }

    public void showFullScreenAd() {
    }

}
