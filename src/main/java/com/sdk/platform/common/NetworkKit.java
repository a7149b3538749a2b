/*
 * Whether the active network is a connected Wi-Fi network.
 */
package com.sdk.platform.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkKit {

    /**
     * Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the null check gives false, and a connected non-Wi-Fi network
        // (mobile, Ethernet) also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
