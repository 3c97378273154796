// Stand-in for the legacy AdMob SDK's MediationAdRequest: the targeting of an ad request, which AdMob's
// mediation hands to a custom event. The custom event here reads none of it.
package com.google.ads.mediation;

public class MediationAdRequest {
}
