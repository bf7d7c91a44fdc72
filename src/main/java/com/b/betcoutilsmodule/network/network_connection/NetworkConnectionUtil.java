/*
 * Reads whether the device is online from the system ConnectivityManager. Callers get a fresh
 * instance through get and ask isConnected once.
 */
package com.b.betcoutilsmodule.network.network_connection;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkConnectionUtil {

    private final ConnectivityManager connectivityManager;

    private NetworkConnectionUtil(Application application) {
        // The lookup goes through the Application, so the instance holds no reference to an
        // activity.
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    public static NetworkConnectionUtil get(Application application) {
        return new NetworkConnectionUtil(application);
    }

    /**
     * True while the device has an active network that is connected.
     */
    public boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A missing active network counts as disconnected, the same as one that exists but is not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
