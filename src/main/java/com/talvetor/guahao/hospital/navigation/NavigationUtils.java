package com.talvetor.guahao.hospital.navigation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks before opening map navigation.
 */
public class NavigationUtils {

    /**
     * The map needs a data connection: true when the device has a connected network, false when
     * it has none, in which case the caller asks before opening the map anyway.
     */
    public static boolean canNavigate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
