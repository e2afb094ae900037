/*
 * Reports whether the device has a connected network by asking ConnectivityManager for its active
 * network.
 */
package core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public final class Connectivity {
    private final ConnectivityManager manager;

    Connectivity(ConnectivityManager manager) {
        this.manager = manager;
    }

    public boolean isConnected() {
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // disconnected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
