// Stand-in for the Tapjoy SDK's TapjoyFullScreenAdNotifier: told whether a full-screen ad was found.
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {

    void getFullScreenAdResponse();

    void getFullScreenAdResponseFailed(int error);

}
