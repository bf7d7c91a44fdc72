package com.b.betcobasemodule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.b.betcoutilsmodule.network.network_connection.NetworkConnectionUtil;

/**
 * Base activity that reports the network state through networkConnected or networkDisconnected
 * when it starts and again on every change while it is started.
 */
public class BetCoSnackBarActivity extends Activity {

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registering repeats what onStart already reported.
            if (!isInitialStickyBroadcast()) {
                reportNetworkState();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        reportNetworkState();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkReceiver);
        super.onStop();
    }

    private void reportNetworkState() {
        if (NetworkConnectionUtil.get(getApplication()).isConnected()) {
            networkConnected();
        } else {
            networkDisconnected();
        }
    }

    public void networkConnected() {
    }

    public void networkDisconnected() {
    }
}
