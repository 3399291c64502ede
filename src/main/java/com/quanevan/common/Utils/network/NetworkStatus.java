package com.quanevan.common.Utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network connectivity check.
 */
public class NetworkStatus {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network at all, and also when one exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }
}
