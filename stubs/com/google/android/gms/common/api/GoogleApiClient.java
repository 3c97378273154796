// Stand-in for Google Play services' GoogleApiClient: one per GameHelper, it stands for one device; the games
// stand-ins tell devices apart by it.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
