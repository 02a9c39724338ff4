/*
 * Starts the notification service with the "CH_NOTI" action when a network becomes active, once
 * per connected period. A flag blocks further starts until a broadcast arrives with no active
 * network.
 */
package com.calmerix.learnenglishbc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.calmerix.learnenglishbc.service.InforService;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Latch for this receiver instance. It is set false on a start and reset only when no active
     * network is seen.
     */
    private boolean canStartService = true;

    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BSX", "on receive networkStateReceiver");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // For example, the broadcasts online, online, offline, online start the service twice.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            if (canStartService) {
                canStartService = false;
                Intent serviceIntent = new Intent(context, InforService.class);
                serviceIntent.setAction("CH_NOTI");
                context.startService(serviceIntent);
            }

        } else {

            canStartService = true;
        }
    }
}
