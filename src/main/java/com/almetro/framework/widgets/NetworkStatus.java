package com.almetro.framework.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;

/**
 * Whether the device has a network to reach.
 */
public final class NetworkStatus {

    /**
     * True when Android reports a connected active network; the running application is the activity.
     */
    public static boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) ((Context) Gdx.app).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
