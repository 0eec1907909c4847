/*
 * Watches connectivity-change broadcasts and, when the Wi-Fi network reports CONNECTED, has the
 * DownloadService given at construction requeue its failed downloads. A connected mobile network
 * alone does not trigger this, and null input or any other action does nothing.
 */
package com.evrotia.golauncher.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The service's downloadStorage is looked up at each broadcast, not stored when the receiver
     * is built.
     */
    final DownloadService service;
    ConnectivityReceiver(final DownloadService pservice) {
        this.service = pservice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || null == context) {
            return;
        }
        boolean isActionConnectivityChange = intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION);
        if (isActionConnectivityChange) {
            ConnectivityManager mConnMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            mConnMan.getActiveNetworkInfo();
            NetworkInfo infoWifi = mConnMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // resume downloads once Wi-Fi is connected
            if (infoWifi != null && infoWifi.getState() == NetworkInfo.State.CONNECTED) {
                service.downloadStorage.requeueFailed();
            }
        }
    }
}
